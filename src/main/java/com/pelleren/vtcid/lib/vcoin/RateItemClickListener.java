/*
 * On a tap, records the position as the page's selection and asks the user to confirm the
 * exchange. The prompt shows the rate's Vcoin cost rounded and its game money formatted with its
 * currency. "Đồng ý" hands this listener and the position to BuyConfirmListener, and "Hủy" only
 * closes.
 */
package com.pelleren.vtcid.lib.vcoin;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.pelleren.vtcid.lib.common.AccountInfo;
import com.pelleren.vtcid.lib.util.Util;

/**
 * Selects the picked rate and asks to confirm the exchange; "Đồng ý" sends it (BuyConfirmListener).
 */
final class RateItemClickListener implements AdapterView.OnItemClickListener {

    /** Read by BuyConfirmListener. */
    VcoinPage page;

    RateItemClickListener(VcoinPage page) {
        this.page = page;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the dialog opens, so the selection stays even when the user cancels.
        page.selectedIndex = position;
        // page.rates must hold AccountInfo objects in the same order as the list rows.
        AccountInfo rate = (AccountInfo) page.rates.get(position);
        new AlertDialog.Builder(page.activity)
                .setMessage("Bạn có muốn đổi " + Math.round(rate.getVcoinValue()) + " Vcoin lấy "
                        + Util.formatMoney(rate.getMoneyGameValue(), rate.getMoneyGameCurrency())
                        + "?")
                .setPositiveButton("Đồng ý", new BuyConfirmListener(this, position))
                .setNegativeButton("Hủy", null)
                .show();
    }
}
