/*
 * Builds the NORMAL-mode screen in code: a padded column holding a heading and a two-column grid
 * with 5 dp spacing both ways. Both views are public so callers can attach the grid's adapter and
 * click handling.
 */
package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pelleren.vtcid.lib.common.VTCidStyle;

/**
 * The NORMAL-mode screen: a title over the grid of payment items.
 */
public final class PaymentLayout {

    public final LinearLayout rootView;
    public final GridView gridView;

    public PaymentLayout(Activity activity) {
        rootView = VcoinPanelView.column(activity, 10);
        VcoinPanelView.addText(rootView, "Chọn hình thức thanh toán");
        gridView = new GridView(activity);
        gridView.setNumColumns(2);
        int spacing = VTCidStyle.dpToPx(5, activity);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        // Height 0 with weight 1 makes the grid fill all the height left below the title.
        rootView.addView(gridView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    }
}
