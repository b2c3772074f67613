/*
 * Builds a one-column panel with the given message text and a "Quay lại" button that asks the
 * activity singleton to show the login screen. Everything is made once in the constructor, and
 * getView hands back that same layout each time. reset is empty because nothing on the panel
 * changes after it is built.
 */
package com.pelleren.vtcid.lib.register;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelleren.vtcid.lib.PaymentPanel;
import com.pelleren.vtcid.lib.VTCidActivity;

/**
 * Shows a message (the server's answer to a failed register) and a button back to the login
 * screen.
 */
public final class MessageScreen implements PaymentPanel {

    private final LinearLayout view;

    public MessageScreen(String message) {
        VTCidActivity activity = VTCidActivity.getInstance();
        view = activity.createColumn();
        activity.addText(view, message, 0);

        Button back = activity.createButton("Quay lại");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The singleton is looked up again at click time rather than kept from the
                // constructor.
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
