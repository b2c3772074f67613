/*
 * Builds a telco card form with card type, serial and PIN fields and a "Nạp thẻ" button, with this
 * object as the button's listener. A click builds a code-25 request from the current account's id
 * and access token plus the three field texts, then starts a CardTask. The task posts the request
 * on a worker thread and reads the answer on the main thread. A positive ResponseStatus toasts the
 * credited Vcoin and reports PAYMENT with RESULT_OK when a callback is set. Any other status
 * toasts the server's Description.
 */
package com.pelleren.vtcid.lib.vcoin.config;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.Util;
import com.pelleren.vtcid.lib.vcoin.VcoinPanelView;
import com.pelleren.vtcid.request.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The telco card form. "Nạp thẻ" sends the card of the logged-in account; a credited card is
 * reported to the payment callback as PAYMENT.
 */
public final class VcoinConfig implements View.OnClickListener {

    private final Activity activity;
    private final LinearLayout view;
    private final EditText cardTypeField;
    private final EditText serialField;
    private final EditText pinField;

    public VcoinConfig(Activity activity) {
        this.activity = activity;
        view = VcoinPanelView.column(activity, 10);
        cardTypeField = VcoinPanelView.addField(view, "Loại thẻ", InputType.TYPE_CLASS_TEXT);
        serialField = VcoinPanelView.addField(view, "Số serial", InputType.TYPE_CLASS_TEXT);
        pinField = VcoinPanelView.addField(view, "Mã thẻ", InputType.TYPE_CLASS_TEXT);
        // The button is not kept, because its clicks come back through onClick.
        VcoinPanelView.addButton(view, "Nạp thẻ").setOnClickListener(this);
    }

    /**
     * The same view on every call, so that going back can show it again.
     */
    public View getView() {
        return view;
    }

    public final void onClick(View button) {
        // The account is read at click time, and the field texts are sent exactly as typed, empty
        // ones included.
        AccountModel account = VTCid.getInstance().getAccount();
        String request = RequestHelper.buildRequest(VTCid.appId, 25, "android", 1,
                account.getAccountId(), account.getAccessToken(),
                cardTypeField.getText().toString(), serialField.getText().toString(),
                pinField.getText().toString(), VTCid.environment);
        // A new task is needed for each click, because an AsyncTask instance can run only once.
        new CardTask().execute(request);
    }

    /**
     * Sends the card and shows the answer.
     */
    private final class CardTask extends AsyncTask<String, Void, String> {

        @Override
        protected final String doInBackground(String... params) {
            // Only params[0] is sent, to the default host and port rather than VTCid.host.
            return new HttpClient(activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false,
                    VTCid.TIMEOUT).request(params[0]);
        }

        @Override
        protected final void onPostExecute(String result) {
            // Every branch below assigns message, so the final toast always has text.
            String message;
            try {
                JSONObject json = new JSONObject(result);
                if (json.getInt("ResponseStatus") > 0) {
                    // For example, Vcoin 20000 gives "Nạp thẻ thành công: 20.000 Vcoin".
                    message = "Nạp thẻ thành công: " + Util.formatMoney(json.getLong("Vcoin"), "Vcoin");
                    IVTCid callback = VTCid.getInstance().getIVTCid();
                    // Without a registered callback the credit is still toasted, just not
                    // reported.
                    if (callback != null) {
                        callback.requestResult(VTCid.PAYMENT, Activity.RESULT_OK, "success");
                    }
                } else {
                    message = json.getString("Description");
                }
            } catch (JSONException e) {
                // Covers unreadable answers and a missing ResponseStatus, Vcoin or Description
                // field.
                message = "Lỗi hệ thống";
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
