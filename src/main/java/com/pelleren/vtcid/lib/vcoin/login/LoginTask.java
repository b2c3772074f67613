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

  protected final Object doInBackground(Object[] arrayOfObject) {
    String[] arrayOfString = (String[])arrayOfObject;
    HttpClient httpClient = new HttpClient(this.activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false, VTCid.TIMEOUT);
    return httpClient.request(arrayOfString[0]);
  }

  protected final void onPostExecute(Object paramObject) {
    String str = (String)paramObject;
    try {
      JSONObject localJSONObject = new JSONObject(str);
        this.panel.balance = localJSONObject.getDouble("@_Balance");
      this.panel.accountId = localJSONObject.getInt("@_AccountID");
      if (this.panel.accountId > 0) {
        if (this.panel.balance < VTCid.getInstance().getInfoModel().getAmount())
        {
          Util.dissMisDialog(this.progressDialog);
          new RequestHelper(this.activity, "Tài khoản Pay của bạn không đủ tiền thanh toán!");
        }
        else
        {
          AccountModel localAccountModel = VTCid.getInstance().getAccount();
          if (localAccountModel != null)
          {
            String str2 = RequestHelper.buildRequest(VTCid.appId, 19, "android", 1, localAccountModel.getRawAccountName(), localAccountModel.getAccountId(), this.panel.accountId, this.panel.username, VTCid.sessionToken, VTCid.environment, VTCid.getInstance().getInfoModel().getAmount());

            VcoinPaymentTask taskVcoinPayment = new VcoinPaymentTask(this.panel, this.activity, this.progressDialog);
            String[] arrayOfString = new String[1];
            arrayOfString[0] = str2;
            taskVcoinPayment.execute(arrayOfString);
          } else {
            Util.dissMisDialog(this.progressDialog);
          }
        }
      } else {
        Util.dissMisDialog(this.progressDialog);
        Toast.makeText(this.activity, localJSONObject.getString("Description"), Toast.LENGTH_LONG).show();
      }
    } catch (JSONException localJSONException) {
      Util.dissMisDialog(this.progressDialog);
      Toast.makeText(this.activity, "Lỗi hệ thống", Toast.LENGTH_SHORT).show();
      localJSONException.printStackTrace();
    }
  }

  protected final void onPreExecute() {
    this.progressDialog = ProgressDialog.show(this.activity, null, "Xin vui lòng đợi trong giây lát", true);
  }
}
