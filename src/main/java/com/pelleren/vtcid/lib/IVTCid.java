package com.pelleren.vtcid.lib;

/**
 * Receives the SDK's answers. requestCode names the request (VTCid.LOGIN, VTCid.PAYMENT, ...);
 * status is -1 on success and 0 on failure.
 */
public interface IVTCid {

    void requestResult(int requestCode, int status, String message);
}
