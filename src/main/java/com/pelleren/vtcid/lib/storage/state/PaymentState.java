package com.pelleren.vtcid.lib.storage.state;

/**
 * Payment session state. VTCPaymentActivity only declares a field of this type.
 */
public class PaymentState {
}
