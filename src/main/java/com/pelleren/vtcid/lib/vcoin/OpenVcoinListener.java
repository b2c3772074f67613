package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.view.View;

import com.pelleren.vtcid.lib.vcoin.dialog.VcoinDialogView;

/**
 * Opens the Vcoin purchase view when clicked.
 */
final class OpenVcoinListener implements View.OnClickListener {
    
    /** The activity. */
    private final Activity activity;


    /**
     * Instantiates a new open vcoin listener.
     *
     * @param vcoinpanel the vcoin panel
     * @param activity the activity
     */
    OpenVcoinListener(VcoinPanel vcoinpanel, Activity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}. 
     * Mở trang MuaVcoin
     */
    public final void onClick(View view) {

        // Each click builds a new VcoinDialogView and keeps it in the static
        // VcoinPanel.vcoinDialogView. Its layout then replaces the activity's whole content.
        VcoinPanel.vcoinDialogView = new VcoinDialogView(this.activity);
        activity.setContentView(VcoinPanel.vcoinDialogView.getLayout());
    }
}
