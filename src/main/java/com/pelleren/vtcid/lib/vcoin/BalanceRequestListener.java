package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.request.RequestHelper;

/**
 * Shows a progress dialog and sends the account request when clicked.
 */
final class BalanceRequestListener implements View.OnClickListener {
    
    /** The panel. */
    private VcoinPanel panel;
    
    /** The activity. */
    private final Activity activity;

    /**
     * Instantiates a new balance request listener.
     *
     * @param vcoinpanel the vcoin panel
     * @param activity the activity
     */
    BalanceRequestListener(VcoinPanel vcoinpanel, Activity activity) {
        panel = vcoinpanel;
        this.activity = activity;
    }

    /**
     * {@inheritDoc}. Gửi request khi đã có tài khoản
     */
    public final void onClick(View view) {
        // Without an account the click does nothing: no dialog and no request.
        if (VTCid.getInstance().getAccount() != null) {
            // The dialog is stored on the panel and also handed to BalanceRequestTask.
            panel.progressDialog = ProgressDialog.show(activity, null,
                    "Xin vui lòng đợi trong giây lát", true);
            // The account is read again here, so it must still be non-null after the check above.
            String requestData = RequestHelper.buildRequest(
                    VTCid.appId, 15,
                    "android",1, VTCid.getInstance().getAccount().getAccountId(), VTCid.sessionToken,
                    VTCid.environment);
            (new BalanceRequestTask(panel, activity, panel.progressDialog)).execute(new String[]{requestData});
        }
    }
}
