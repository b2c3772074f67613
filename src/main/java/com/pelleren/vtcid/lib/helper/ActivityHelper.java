package com.pelleren.vtcid.lib.helper;

/**
 * Activity helper. VTCPaymentActivity only declares a field of this type.
 */
public class ActivityHelper {
}
