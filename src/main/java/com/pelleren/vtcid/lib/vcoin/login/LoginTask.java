/*
 * Runs the login step of the payment flow. doInBackground sends the prebuilt request through
 * HttpClient. onPostExecute parses the JSON reply into the panel's balance and account id. A
 * positive account id, enough balance for the info model's amount and a current account lead to a
 * second request, handed to VcoinPaymentTask along with the open progress dialog. The other
 * branches dismiss the dialog here and show a message.
 */
package com.pelleren.vtcid.lib.vcoin.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelleren.vtcid.request.RequestHelper;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTask extends AsyncTask
{
  private ProgressDialog progressDialog;
  private LoginPanel panel;
  private Activity activity;

  public LoginTask(LoginPanel panel, Activity activity)
  {
    this.progressDialog = null;
    this.panel = panel;
    this.activity = activity;
  }

  protected final Object doInBackground(Object[] params) {
    // Only the first string is sent; both listeners execute this task with a one-element array.
    String[] requests = (String[])params;
    HttpClient httpClient = new HttpClient(this.activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false, VTCid.TIMEOUT);
    return httpClient.request(requests[0]);
  }

  protected final void onPostExecute(Object result) {
    String response = (String)result;
    try {
      JSONObject json = new JSONObject(response);
        // Both keys must be present. A missing key or a non-JSON reply throws JSONException, which
        // is caught below.
        this.panel.balance = json.getDouble("@_Balance");
      this.panel.accountId = json.getInt("@_AccountID");
      // An account id of zero or less counts as a rejected login, and the server's Description is
      // shown.
      if (this.panel.accountId > 0) {
        // Example: a balance of 5000 against an amount of 10000 stops here with the
        // insufficient-funds message, while equal values go on.
        if (this.panel.balance < VTCid.getInstance().getInfoModel().getAmount())
        {
          Util.dissMisDialog(this.progressDialog);
          new RequestHelper(this.activity, "Tài khoản Pay của bạn không đủ tiền thanh toán!");
        }
        else
        {
          AccountModel account = VTCid.getInstance().getAccount();
          if (account != null)
          {
            String request = RequestHelper.buildRequest(VTCid.appId, 19, "android", 1, account.getRawAccountName(), account.getAccountId(), this.panel.accountId, this.panel.username, VTCid.sessionToken, VTCid.environment, VTCid.getInstance().getInfoModel().getAmount());

            // The dialog is passed on, not dismissed, so it stays visible during the payment
            // request.
            VcoinPaymentTask taskVcoinPayment = new VcoinPaymentTask(this.panel, this.activity, this.progressDialog);
            taskVcoinPayment.execute(new String[]{request});
          } else {
            Util.dissMisDialog(this.progressDialog);
          }
        }
      } else {
        Util.dissMisDialog(this.progressDialog);
        Toast.makeText(this.activity, json.getString("Description"), Toast.LENGTH_LONG).show();
      }
    } catch (JSONException e) {
      Util.dissMisDialog(this.progressDialog);
      Toast.makeText(this.activity, "Lỗi hệ thống", Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }
  }

  protected final void onPreExecute() {
    // Runs on the UI thread before the request. onPostExecute needs this reference to dismiss the
    // dialog.
    this.progressDialog = ProgressDialog.show(this.activity, null, "Xin vui lòng đợi trong giây lát", true);
  }
}
