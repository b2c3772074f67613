package com.pelleren.vtcid.lib.vcoin.login;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.vcoin.VcoinPanelView;
import com.pelleren.vtcid.lib.vcoin.dialog.VcoinDialogView;

/**
 * The Pay wallet form: the picked pack, the wallet's phone number and password, and the pay button.
 * LoginPanel sets the listeners.
 */
final class LoginForm {

    final LinearLayout view;
    final EditText usernameField;
    final EditText passwordField;
    final Button submitButton;

    LoginForm(Context context, LoginPanel panel) {
        view = VcoinPanelView.column(context, 10);
        VcoinPanelView.addText(view, "Gói: " + VcoinDialogView.describe(VTCid.getInstance().getInfoModel()));
        usernameField = VcoinPanelView.addField(view, "Số điện thoại", InputType.TYPE_CLASS_PHONE);
        passwordField = VcoinPanelView.addField(view, "Mật khẩu",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // LoginEditorListener acts on the Done key.
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        submitButton = VcoinPanelView.addButton(view, "Thanh toán");
    }
}
