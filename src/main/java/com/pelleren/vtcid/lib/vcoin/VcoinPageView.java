package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The views of the Vcoin exchange page: the balance, the OTP field (hidden until BuyItemTask asks
 * for it) and the rate list.
 */
final class VcoinPageView {

    final LinearLayout rootView;
    final TextView balanceText;
    final LinearLayout otpContainer;
    final ListView rateListView;

    VcoinPageView(Activity activity) {
        rootView = VcoinPanelView.column(activity, 10);
        balanceText = VcoinPanelView.addText(rootView, "Số dư: ...");
        otpContainer = VcoinPanelView.column(activity, 0);
        VcoinPanelView.addField(otpContainer, "Mã OTP", InputType.TYPE_CLASS_NUMBER);
        otpContainer.setVisibility(View.GONE);
        rootView.addView(otpContainer);
        rateListView = VcoinPanelView.addList(rootView);
    }
}
