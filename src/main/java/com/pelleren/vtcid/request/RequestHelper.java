package com.pelleren.vtcid.request;

import android.content.Context;
import android.widget.Toast;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountModel;

/**
 * Builds the request strings sent to the SDK server and shows short messages. A request is its
 * fields joined with ';': field 0 is the app id and field 1 the request code, so
 * buildRequest("12", 20, "android", 1, "usera", 1) gives "12;20;android;1;usera;1".
 */
public final class RequestHelper {

    /**
     * Shows the message as a long Toast.
     */
    public RequestHelper(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    private static String join(Object... fields) {
        StringBuilder request = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                request.append(';');
            }
            request.append(fields[i]);
        }
        return request.toString();
    }

    public static String buildRequest(Object... fields) {
        return join(fields);
    }

    /**
     * The history request (code 37) of VTCid's current account, which must exist.
     */
    public static String buildRequest() {
        AccountModel account = VTCid.getInstance().getAccount();
        return join(VTCid.appId, 37, "android", 1, account.getAccountId(),
                account.getAccessToken(), VTCid.environment);
    }

    public static String buildConfigRequest(Object... fields) {
        return join(fields);
    }

    public static String buildAccountRequest(Object... fields) {
        return join(fields);
    }

    public static String buildClientRequest(Object... fields) {
        return join(fields);
    }

    /**
     * The EPOS link request (code 7): the four given fields (service id, account id, account name,
     * access token) between the app id and code, and the environment.
     */
    public static String buildPaymentRequest(Object... fields) {
        Object[] all = new Object[fields.length + 3];
        all[0] = VTCid.appId;
        all[1] = 7;
        System.arraycopy(fields, 0, all, 2, fields.length);
        all[all.length - 1] = VTCid.environment;
        return join(all);
    }
}
