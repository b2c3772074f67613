/*
 * Holds the state shared by the login form, its two listeners and LoginTask: the typed
 * credentials, plus the balance and account id read from the server reply. The constructor sets
 * context and form before attaching the listeners, so both are in place before either listener can
 * fire.
 */
package com.pelleren.vtcid.lib.vcoin.login;

import android.content.Context;
import android.view.View;

import com.pelleren.vtcid.lib.PaymentPanel;
import com.pelleren.vtcid.lib.VTCPaymentActivity;

public final class LoginPanel implements PaymentPanel
{
  String username;
  String password;
  double balance;
  int accountId;
  LoginForm form;
  Context context;

  public LoginPanel(Context context)
  {
    this.username = "";
    this.password = "";
    this.balance = 0.0D;
    this.accountId = 0;
    this.context = context;
    // Sets the payment activity's static screen state as a side effect of construction.
    VTCPaymentActivity.screenState = 4;
    this.form = new LoginForm(context, this);
    this.form.passwordField.setOnEditorActionListener(new LoginEditorListener(this));
    this.form.submitButton.setOnClickListener(new LoginButtonListener(this));
  }

  public final View getView() { return this.form.view; } 
  @Override
  public final void reset() { }

}
