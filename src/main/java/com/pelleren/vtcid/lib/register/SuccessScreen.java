package com.pelleren.vtcid.lib.register;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelleren.vtcid.lib.PaymentPanel;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.VTCidActivity;
import com.pelleren.vtcid.lib.common.VTCidStyle;

/**
 * Shown after a quick register: the new account's name and a button that reports the login to
 * the login callback and closes the login activity.
 */
public final class SuccessScreen implements PaymentPanel {

    private final LinearLayout view;

    public SuccessScreen() {
        VTCidActivity activity = VTCidActivity.getInstance();
        final String name = VTCid.getInstance().getAccount().getRawAccountName();
        int padding = VTCidStyle.dpToPx(16, activity);

        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("Đăng ký thành công");
        title.setTextSize(22);
        title.setTextColor(VTCidStyle.textColor);
        title.setGravity(Gravity.CENTER);
        view.addView(title);

        TextView account = new TextView(activity);
        account.setText("Tài khoản: " + name);
        account.setTextColor(VTCidStyle.textColor);
        account.setGravity(Gravity.CENTER);
        view.addView(account);

        Button enter = new Button(activity);
        enter.setText("Vào game");
        enter.setTextColor(VTCidStyle.itemTextColor);
        enter.setBackgroundColor(VTCidStyle.itemBackgroundColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, VTCidStyle.dpToPx(45, activity));
        params.topMargin = VTCidStyle.dpToPx(12, activity);
        enter.setLayoutParams(params);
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
