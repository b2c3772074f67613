/*
 * Builds a fixed column of four texts once, in the constructor, and getRootView returns that same
 * view on every call. It reads the pack from VTCid's info model, so a pack must be picked before a
 * record is made.
 */
package com.pelleren.vtcid.lib.vcoin.login;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountInfo;
import com.pelleren.vtcid.lib.util.Util;
import com.pelleren.vtcid.lib.vcoin.VcoinPanelView;
import com.pelleren.vtcid.lib.vcoin.dialog.VcoinDialogView;

/**
 * The record of a paid wallet payment: the pack (VTCid's info model), the amount paid and the
 * server's transaction id.
 */
public final class VcoinRecord {

    private final LinearLayout rootView;

    public VcoinRecord(Context context, String transactionId) {
        // Read only at construction, so picking another pack later does not change a record
        // already built.
        AccountInfo pack = VTCid.getInstance().getInfoModel();
        rootView = VcoinPanelView.column(context, 10);
        VcoinPanelView.addText(rootView, "Giao dịch thành công");
        VcoinPanelView.addText(rootView, "Gói: " + VcoinDialogView.describe(pack));
        // The amount is rounded before formatting, so 20000.4 is shown as formatMoney of 20000.
        VcoinPanelView.addText(rootView, "Số tiền: " + Util.formatMoney(Math.round(pack.getAmount()), "VNĐ"));
        VcoinPanelView.addText(rootView, "Mã giao dịch: " + transactionId);
    }

    public View getRootView() {
        return rootView;
    }
}
