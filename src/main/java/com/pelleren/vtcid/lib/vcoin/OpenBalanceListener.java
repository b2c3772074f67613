package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.view.View;

/**
 * Opens the Vcoin exchange page when clicked.
 */
final class OpenBalanceListener implements View.OnClickListener {
    
    /** The panel. */
    private VcoinPanel panel;
    
    /** The activity. */
    private final Activity activity;

    /**
     * Instantiates a new open balance listener.
     *
     * @param vcoinpanel the vcoin panel
     * @param activity the activity
     */
    OpenBalanceListener(VcoinPanel vcoinpanel, Activity activity) {
        panel = vcoinpanel;
        this.activity = activity;
    }

    /**
     * {@inheritDoc}. Mở trang VcoinPage
     */
    public final void onClick(View view) {
        // Each click builds a new VcoinPage, which sends its own balance request from its
        // constructor, then replaces the activity's content with it.
        panel.page = new VcoinPage(activity);
        activity.setContentView(panel.page.getRootView());
    }
}
