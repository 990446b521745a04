/*
 * Declares no members, so implementing it only tags a type.
 */
package com.mellator.InvoiceSample;

interface RuleMarker{ }
