package com.mellator.InvoiceSample;

/**
 * Details shared by type and member definitions: index, name and authoring metadata.
 */
interface RuleSetElement {
    int getIndex();

    String getName();

    AuthoringMetadata getAuthoringMetadata();
}
