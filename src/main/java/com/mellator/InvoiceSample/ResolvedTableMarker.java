package com.mellator.InvoiceSample;

/**
 * Empty marker interface implemented by resolved table results.
 */
interface ResolvedTableMarker {
}
