package com.mellator.InvoiceSample;

/**
 * Display details shared by type and member definitions: name, width and authoring metadata.
 */
interface RuleSetElement {
    int getDisplayWidth();

    String getName();

    AuthoringMetadata getAuthoringMetadata();
}
