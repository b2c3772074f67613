package com.pelleren.vtcid.lib;

import android.view.View;

/**
 * A screen shown inside an SDK activity.
 */
public interface PaymentPanel {

    View getView();

    void reset();
}
