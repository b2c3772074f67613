/*
 * Builds the Vcoin menu screen, wires each button to its listener, and then shows only the menu
 * entries allowed by the enhance model's payment types. The static lists cardList and historyList
 * are shared with the toggle listeners. Those listeners read them to choose between showing cached
 * data and fetching from the server, so their contents outlive any single panel. getRootView
 * returns the view tree for an activity to display.
 */
package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.pelleren.vtcid.lib.VTCPaymentActivity;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.util.ALog;
import com.pelleren.vtcid.lib.vcoin.config.VcoinConfig;
import com.pelleren.vtcid.lib.vcoin.dialog.VcoinDialogView;
import com.pelleren.vtcid.lib.vcoin.login.LoginPanel;
import com.pelleren.vtcid.lib.vcoin.login.VcoinRecord;

import java.util.ArrayList;

/**
 * Builds the Vcoin screen and shows only the options enabled in the enhance model.
 *
 */
public final class VcoinPanel {
    public static VcoinConfig vcoinConfig;
    public static VcoinRecord itemInfo = null;
    public static ArrayList cardList = null;
    public static ArrayList historyList = null;
    public static ArrayList packageList = null;
    VcoinPage page;
    ProgressDialog progressDialog;
    Context context;
    VcoinPanelView views;
    public static LoginPanel selectedItem = null;
    public static VcoinDialogView vcoinDialogView;

    public VcoinPanel(Activity activity) {
        progressDialog = null;
        // screenState is a static on VTCPaymentActivity; building a panel sets it to 1, while
        // building a VcoinPage sets it to 54.
        VTCPaymentActivity.screenState = 1;
        context = activity;
        ALog.d("mytag", "LoadedVcoin vao day");
        views = new VcoinPanelView(activity);
        views.buyVcoinButton.setOnClickListener(new OpenVcoinListener(this, activity));
        views.cardListContainer.setVisibility(View.GONE);

        views.cardButton.setOnClickListener(new ToggleCardListListener(this, activity));

        views.historyButton.setOnClickListener(new ToggleHistoryListener(this, activity));

        views.buyItemButton.setOnClickListener(new OpenBalanceListener(this, activity));

        views.balanceButton.setOnClickListener(new BalanceRequestListener(this, activity));

        // Visibility is applied after the listeners are attached, so hidden buttons still carry
        // listeners and only their visibility changes.
        applyMenuVisibility();
    }

    private void applyMenuVisibility() {
        // Starts empty, so with no enhance model the loop does nothing and every optional entry
        // stays hidden, including extraOptionsRow.
        String[] paymentTypes = new String[0];
        // Every optional button and container is hidden first. The loop below only ever sets
        // VISIBLE, so an entry is shown exactly when one of its codes appears.
        views.cardButton.setVisibility(View.GONE);

        views.cardListContainer.setVisibility(View.GONE);
        views.balanceButton.setVisibility(View.GONE);
        views.option4Button.setVisibility(View.GONE);

        views.option5Button.setVisibility(View.GONE);
        views.option8Button.setVisibility(View.GONE);
        views.option9Button.setVisibility(View.GONE);
        views.historyButton.setVisibility(View.GONE);
        views.historyContainer.setVisibility(View.GONE);
        views.buyItemButton.setVisibility(View.GONE);

        if (VTCid.getInstance().getEnhanceModel() != null) {
            // The payment type string is split on semicolons without trimming. For "1;6;8", the
            // card button and list, the history button and container, and option8 become visible,
            // while " 6" with a leading space would match nothing.
            paymentTypes = VTCid.getInstance().getEnhanceModel().getPaymentType()
                    .split(";");
        }

        // These flags record whether either option in the extra row was shown; if neither code 8
        // nor code 9 is present, the whole row is hidden.
        boolean option8Shown = false;
        boolean option9Shown = false;
        for (int i = 0; i < paymentTypes.length; i++) {
            if (paymentTypes[i].equalsIgnoreCase("1")) {
                views.cardButton.setVisibility(View.VISIBLE);
                views.cardListContainer.setVisibility(View.VISIBLE);
            }
            if (paymentTypes[i].equalsIgnoreCase("11")) {
                views.cardButton.setVisibility(View.VISIBLE);
                views.cardListContainer.setVisibility(View.VISIBLE);
            }
            if (paymentTypes[i].equalsIgnoreCase("3"))
                views.balanceButton.setVisibility(View.VISIBLE);
            if (paymentTypes[i].equalsIgnoreCase("4"))
                views.option4Button.setVisibility(View.VISIBLE);
            if (paymentTypes[i].equalsIgnoreCase("5"))
                views.option5Button.setVisibility(View.VISIBLE);
            if (paymentTypes[i].equalsIgnoreCase("6")) {
                views.historyButton.setVisibility(View.VISIBLE);
                views.historyContainer.setVisibility(View.VISIBLE);
            }

            if (paymentTypes[i].equalsIgnoreCase("12"))
                views.buyItemButton.setVisibility(View.VISIBLE);
            if (paymentTypes[i].equalsIgnoreCase("8")) {
                views.option8Button.setVisibility(View.VISIBLE);
                option8Shown = true;
            }
            if (paymentTypes[i].equalsIgnoreCase("9")) {
                views.option9Button.setVisibility(View.VISIBLE);
                option9Shown = true;
            }
            if (paymentTypes[i].equalsIgnoreCase("10")) {
                views.cardButton.setVisibility(View.VISIBLE);
            }
        }


        if (!option8Shown && !option9Shown)
            views.extraOptionsRow.setVisibility(View.GONE);
    }

    public final View getRootView() {
        return views.rootView;
    }

}
