package com.mellator.InvoiceSample;

/**
 * Exposes a target name as a string; no other members.
 */
interface TargetNamed{
    String getName();
}
