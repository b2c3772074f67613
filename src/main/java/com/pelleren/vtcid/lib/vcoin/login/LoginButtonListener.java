/*
 * Handles the login panel's submit button. It copies the typed credentials into the shared
 * LoginPanel and checks them. If they pass, it starts a LoginTask with a request built from the
 * app id, the MD5 of the password and the session token. If they fail, it shows a message through
 * RequestHelper and starts no task.
 */
package com.pelleren.vtcid.lib.vcoin.login;

import android.app.Activity;
import android.view.View;

import com.pelleren.vtcid.request.RequestHelper;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.util.HashUtil;
import com.pelleren.vtcid.lib.util.Util;

final class LoginButtonListener
  implements android.view.View.OnClickListener
{
  private LoginPanel panel;

  LoginButtonListener(LoginPanel panel)
  {
    this.panel = panel;
  }

  public final void onClick(View view) {
    // Both values are written to the panel before the check, so LoginTask can read panel.username
    // later.
    this.panel.username = this.panel.form.usernameField.getText().toString();
    this.panel.password = this.panel.form.passwordField.getText().toString();
    if ((this.panel.username.equals("")) || (this.panel.password.equals("")))
    {
      new RequestHelper(this.panel.context, "Tên tài khoản hoặc mật khẩu bạn nhập không đúng");
    }
    else
    {
      // Only usernames of 10 or 11 characters pass. A 9-character name gets the same message as an
      // empty field.
      if ((this.panel.username.length() >= 10) && (this.panel.username.length() <= 11))
      {
        String request = RequestHelper.buildRequest(VTCid.appId, 16, "android", 1, this.panel.username, HashUtil.md5(this.panel.password), VTCid.sessionToken, VTCid.environment);
        // panel.context must be an Activity, or these casts throw ClassCastException.
        LoginTask loginTask = new LoginTask(this.panel, (Activity)this.panel.context);
        loginTask.execute(new String[]{request});
        Util.hideKeyboard((Activity)this.panel.context);
      }
      else {
        new RequestHelper(this.panel.context, "Tên tài khoản hoặc mật khẩu bạn nhập không đúng");
      }    }
  }
}
