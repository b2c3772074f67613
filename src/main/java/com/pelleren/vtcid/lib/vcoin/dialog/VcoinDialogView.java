/*
 * Builds two screens on the given activity and swaps between them with setContentView: a pack list
 * and a pay view that shows the picked pack above two buttons. The constructor builds both views
 * at once, then either starts PackLoadTask or fills the list straight from VcoinPanel.packageList,
 * a static cache shared across dialogs that PackLoadTask fills from a JSON array answer. A tap on
 * a row stores that pack as VTCid's info model before the pay view shows, because LoginForm,
 * VcoinRecord and PaymentTask read the pack back from there. VTCPaymentActivity.screenState is set
 * to 3 or 31 whenever each view is handed out.
 */
package com.pelleren.vtcid.lib.vcoin.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelleren.vtcid.lib.VTCPaymentActivity;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountInfo;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.Util;
import com.pelleren.vtcid.lib.vcoin.VcoinPanel;
import com.pelleren.vtcid.lib.vcoin.VcoinPanelView;
import com.pelleren.vtcid.lib.vcoin.login.LoginPanel;
import com.pelleren.vtcid.lib.vcoin.purchase.VcoinPurchaseActivity;
import com.pelleren.vtcid.request.RequestHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buying Vcoin: the list of Vcoin packs (state 3), then the two ways to pay for the picked pack
 * (state 31): the Pay wallet (LoginPanel) or Google Play (VcoinPurchaseActivity).
 */
public final class VcoinDialogView implements AdapterView.OnItemClickListener {

    /**
     * The activity whose content view is swapped; it is also the context for the views, the HTTP
     * client and the Google Play intent.
     */
    private final Activity activity;
    private final LinearLayout packView;
    private final ListView packList;
    private final LinearLayout payView;
    private final TextView packText;

    public VcoinDialogView(Activity activity) {
        this.activity = activity;
        // packView is built here but shown only by whoever calls getLayout; its list has no
        // adapter until showPacks runs.
        packView = VcoinPanelView.column(activity, 10);
        VcoinPanelView.addText(packView, "Chọn gói Vcoin");
        packList = VcoinPanelView.addList(packView);
        // The dialog itself is the row listener, so onItemClick's position indexes
        // VcoinPanel.packageList in the same order in which showPacks added the rows.
        packList.setOnItemClickListener(this);

        payView = VcoinPanelView.column(activity, 10);
        // packText starts empty and is rewritten on every pick, so picking another pack replaces
        // the old text.
        packText = VcoinPanelView.addText(payView, "");
        VcoinPanelView.addButton(payView, "Ví Pay").setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The new LoginPanel is kept in the shared static VcoinPanel.selectedItem, and its
                // view replaces the pay view inside this same activity.
                VcoinPanel.selectedItem = new LoginPanel(VcoinDialogView.this.activity);
                VcoinDialogView.this.activity.setContentView(VcoinPanel.selectedItem.getView());
            }
        });
        VcoinPanelView.addButton(payView, "Google Play").setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The purchase activity gets no extras; it learns the pack only through VTCid's
                // info model, which onItemClick set.
                VcoinDialogView.this.activity.startActivity(new Intent(
                        VcoinDialogView.this.activity, VcoinPurchaseActivity.class));
            }
        });

        // The packs are loaded from the server once and kept on VcoinPanel.
        if (VcoinPanel.packageList == null) {
            // RequestHelper joins these with ';': app id, request code 23, "android", 1, and the
            // environment.
            new PackLoadTask().execute(
                    RequestHelper.buildRequest(VTCid.appId, 23, "android", 1, VTCid.environment));
        } else {
            // Packs cached by an earlier dialog are listed at once, with no network call.
            showPacks();
        }
    }

    /**
     * A pack as listed: "100 Vcoin - 10.000 VNĐ".
     */
    public static String describe(AccountInfo pack) {
        // Only the Vcoin value is rounded (Math.round, half up), so 99.5 shows as 100 and 100.4 as
        // 100; the price text is left to Util.formatMoney.
        return Math.round(pack.getVcoinValue()) + " Vcoin - " + Util.formatMoney(pack.getPriceVnd(), "VNĐ");
    }

    /**
     * The pack list.
     */
    public View getLayout() {
        // Setting the state is a side effect of handing out the view, so it marks state 3 even if
        // the caller never shows it.
        VTCPaymentActivity.screenState = 3;
        return packView;
    }

    /**
     * Back from the ways to pay: the pack list again.
     */
    public View applyMenuVisibility() {
        // Goes through getLayout so that going back also resets screenState to 3.
        return getLayout();
    }

    /**
     * Keeps the picked pack as VTCid's info model and shows the ways to pay for it.
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the adapter rows having been added in list order by showPacks, so a row's
        // position is its index in the cache.
        AccountInfo pack = (AccountInfo) VcoinPanel.packageList.get(position);
        // Must come before the pay view appears, since both ways to pay read the pack from the
        // info model.
        VTCid.getInstance().setInfoModel(pack);
        packText.setText("Gói: " + describe(pack));
        VTCPaymentActivity.screenState = 31;
        activity.setContentView(payView);
    }

    private void showPacks() {
        // A fresh adapter on each call, so listing again does not duplicate rows.
        VcoinPanelView.RowAdapter adapter = new VcoinPanelView.RowAdapter(activity);
        for (Object pack : VcoinPanel.packageList) {
            adapter.add(describe((AccountInfo) pack));
        }
        packList.setAdapter(adapter);
    }

    /**
     * Reads the packs; the list is kept only when the whole answer reads.
     */
    private final class PackLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected final String doInBackground(String... params) {
            // Runs off the UI thread with VTCid's default host, port and timeout; params[0] is the
            // one request string.
            return new HttpClient(activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false,
                    VTCid.TIMEOUT).request(params[0]);
        }

        @Override
        protected final void onPostExecute(String result) {
            // If any element fails to parse, packageList keeps its old value (null on a first
            // load), so the list stays empty and the next dialog retries the load.
            try {
                JSONArray array = new JSONArray(result);
                // Packs are gathered in a local list and published to the cache only after every
                // element reads, so other screens never see a partial list.
                ArrayList packs = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    AccountInfo pack = new AccountInfo();
                    pack.setProductId(json.getString("productId"));
                    pack.setVcoinValue(json.getDouble("vcoinValue"));
                    pack.setAmount(json.getDouble("amount"));
                    // priceVnd is read as an int, while vcoinValue and amount are doubles.
                    pack.setPriceVnd(json.getInt("priceVnd"));
                    packs.add(pack);
                }
                VcoinPanel.packageList = packs;
                showPacks();
            } catch (JSONException e) {
                // The failure is only printed; the user sees an empty list and no message.
                e.printStackTrace();
            }
        }
    }
}
