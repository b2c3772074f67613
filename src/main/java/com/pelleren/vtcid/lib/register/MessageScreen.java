package com.pelleren.vtcid.lib.register;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelleren.vtcid.lib.PaymentPanel;
import com.pelleren.vtcid.lib.VTCidActivity;
import com.pelleren.vtcid.lib.common.VTCidStyle;

/**
 * Shows a message (the server's answer to a failed register) and a button back to the login
 * screen.
 */
public final class MessageScreen implements PaymentPanel {

    private final LinearLayout view;

    public MessageScreen(String message) {
        VTCidActivity activity = VTCidActivity.getInstance();
        int padding = VTCidStyle.dpToPx(16, activity);

        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);

        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(VTCidStyle.textColor);
        text.setGravity(Gravity.CENTER);
        view.addView(text);

        Button back = new Button(activity);
        back.setText("Quay lại");
        back.setTextColor(VTCidStyle.itemTextColor);
        back.setBackgroundColor(VTCidStyle.itemBackgroundColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, VTCidStyle.dpToPx(45, activity));
        params.topMargin = VTCidStyle.dpToPx(12, activity);
        back.setLayoutParams(params);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VTCidActivity.getInstance().showLoginScreen();
            }
        });
        view.addView(back);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void reset() {
    }
}
