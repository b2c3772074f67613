package com.pelleren.vtcid.lib.register;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelleren.vtcid.lib.PaymentPanel;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.VTCidActivity;

/**
 * Shown after a quick register: the new account's name and a button that reports the login to
 * the login callback and closes the login activity.
 */
public final class SuccessScreen implements PaymentPanel {

    private final LinearLayout view;

    public SuccessScreen() {
        VTCidActivity activity = VTCidActivity.getInstance();
        final String name = VTCid.getInstance().getAccount().getRawAccountName();
        view = activity.createColumn();
        activity.addText(view, "Đăng ký thành công", 22);
        activity.addText(view, "Tài khoản: " + name, 0);

        Button enter = activity.createButton("Vào game");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VTCid.getInstance().getIVTCid().requestResult(VTCid.LOGIN, -1, name);
                VTCidActivity.getInstance().finish();
            }
        });
        view.addView(enter);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void reset() {
    }
}
