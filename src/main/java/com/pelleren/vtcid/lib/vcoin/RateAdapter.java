package com.pelleren.vtcid.lib.vcoin;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelleren.vtcid.lib.common.AccountInfo;
import com.pelleren.vtcid.lib.common.VTCidStyle;
import com.pelleren.vtcid.lib.util.Util;

import java.util.ArrayList;

/**
 * Adapter lưu exchange rates từ Vcoin server về.
 *
 */
public final class RateAdapter extends BaseAdapter {

    /**
     * The rates.
     */
    private ArrayList items;
    
    /**
     * The owner.
     */
    private VcoinPage owner;
 

    /**
     * Instantiates a new rate adapter.
     *
     * @param owner the owner
     * @param rates the rates
     */
    public RateAdapter(VcoinPage owner, ArrayList rates) {
        this.owner = owner;
        // The list is held by reference and its entries must be AccountInfo. getView casts each
        // one.
        items = rates;
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    public final int getCount() {
        // A null list shows as empty. getItem and getView still assume the list is non-null.
        return items != null ? items.size() : 0;
    }

    /**
     * Gets the item.
     *
     * @param i the index
     * @return the item
     */
    public final Object getItem(int i) {
        return items.get(i);
    }

    /**
     * Gets the item id.
     *
     * @param i the index
     * @return the item id
     */
    public final long getItemId(int i) {
        // The row position is used as the item id.
        return i;
    }

    /**
     * {@inheritDoc}.
     * Hiển thị giá trị rate trong danh sách
     */
    public final View getView(int i,
                              View view,
                              ViewGroup viewgroup) {
        LinearLayout linearlayout;
        // A new row is a vertical LinearLayout holding one TextView, MATCH_PARENT wide and 45dp
        // high. A reused row must have that TextView at index 0.
        if (view == null) {
            linearlayout = new LinearLayout(owner.activity);
            linearlayout.setOrientation(LinearLayout.VERTICAL);
            TextView textview = new TextView(owner.activity);
            textview.setPadding(VTCidStyle.dpToPx(5, owner.activity), 0,
                    VTCidStyle.dpToPx(5, owner.activity), 0);
            textview.setTextColor(VTCidStyle.textColor);
            textview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, VTCidStyle.dpToPx(45, owner.activity)));
            textview.setGravity(Gravity.CENTER);

            textview.setTextColor(VTCidStyle.itemTextColor);
            textview.setBackgroundColor(VTCidStyle.itemBackgroundColor);

            linearlayout.addView(textview);
        } else {
            linearlayout = (LinearLayout) view;
        }

        // The first part of the row is getMoneyGameValue, formatted by Util.formatMoney.
        // Math.round turns the Vcoin double back into a whole number, so 100.0 shows as 100.
        int vcoinValue = ((AccountInfo) items.get(i)).getMoneyGameValue();
        double moneyValue = ((AccountInfo) items.get(i)).getVcoinValue();
        String moneyType = ((AccountInfo) items.get(i)).getMoneyGameCurrency();
        TextView label = (TextView) linearlayout.getChildAt(0);
        moneyType = (new StringBuilder()).append(Util.formatMoney(vcoinValue, ""))
                .append(" ").append(moneyType).append(" = ")
                .append(Math.round(moneyValue)).append(" Vcoin").toString();
        label.setText(moneyType);
        return linearlayout;
    }
}
