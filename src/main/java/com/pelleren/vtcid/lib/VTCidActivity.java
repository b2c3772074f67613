package com.pelleren.vtcid.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelleren.vtcid.lib.common.VTCidStyle;
import com.pelleren.vtcid.lib.openid.VTCLoginFacebookActivity;
import com.pelleren.vtcid.lib.register.QuickRegisterTask;
import com.pelleren.vtcid.lib.util.HashUtil;
import com.pelleren.vtcid.request.RequestHelper;

import java.security.SecureRandom;

/**
 * The login screen: quick register ("play now") or Facebook. Other screens (the register result)
 * are shown in place through showScreen; Back returns from them to the login screen. The activity
 * closes once the login is reported.
 */
public class VTCidActivity extends Activity {

    /**
     * The last created login activity. It is kept after finish, because FacebookLoginTask reads it
     * without a null check.
     */
    public static VTCidActivity instance;

    private static final String PASSWORD_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private View loginView;
    private boolean loginShown;

    public static VTCidActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        loginView = buildLoginView();
        showLoginScreen();
    }

    /**
     * Replaces the shown screen by the given one.
     */
    public void showScreen(PaymentPanel screen) {
        loginShown = false;
        setContentView(screen.getView());
    }

    /**
     * Shows the login screen again.
     */
    public void showLoginScreen() {
        loginShown = true;
        setContentView(loginView);
    }

    @Override
    public void onBackPressed() {
        if (loginShown) {
            finish();
        } else {
            showLoginScreen();
        }
    }

    private View buildLoginView() {
        LinearLayout layout = createColumn();
        addText(layout, "Đăng nhập", 22);

        Button playNow = createButton("Chơi ngay");
        playNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNow();
            }
        });
        layout.addView(playNow);

        Button facebook = createButton("Đăng nhập Facebook");
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFacebook();
            }
        });
        layout.addView(facebook);
        return layout;
    }

    /**
     * The centered, padded column that every screen of the login activity is built in.
     */
    public LinearLayout createColumn() {
        int padding = VTCidStyle.dpToPx(16, this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    /**
     * Adds a centered line of text; a size of 0 keeps the default text size.
     */
    public void addText(LinearLayout parent, String text, int size) {
        TextView view = new TextView(this);
        view.setText(text);
        if (size > 0) {
            view.setTextSize(size);
        }
        view.setTextColor(VTCidStyle.textColor);
        view.setGravity(Gravity.CENTER);
        parent.addView(view);
    }

    /**
     * A full-width button in the SDK's colours; the caller adds it.
     */
    public Button createButton(String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextColor(VTCidStyle.itemTextColor);
        button.setBackgroundColor(VTCidStyle.itemBackgroundColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, VTCidStyle.dpToPx(45, this));
        params.topMargin = VTCidStyle.dpToPx(12, this);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Quick register with a generated password; QuickRegisterTask shows the result screen.
     */
    private void playNow() {
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        String request = RequestHelper.buildRequest(VTCid.appId, 3, "android", 1, VTCid.deviceId,
                HashUtil.md5(password.toString()), VTCid.environment);
        new QuickRegisterTask(this, password.toString()).execute(request);
    }

    /**
     * Facebook login. FacebookLoginTask reports through VTCid's callback, so for this login that
     * callback passes the result on to the login callback, puts the previous one back and closes
     * this activity.
     */
    private void loginFacebook() {
        final IVTCid previous = VTCid.getInstance().getCallback();
        VTCid.getInstance().setCallback(new IVTCid() {
            @Override
            public void requestResult(int requestCode, int status, String message) {
                VTCid.getInstance().setCallback(previous);
                VTCid.getInstance().getIVTCid().requestResult(requestCode, status, message);
                finish();
            }
        });
        Intent intent = new Intent(this, VTCLoginFacebookActivity.class);
        intent.putExtra("TYPEUSED", 3);
        startActivity(intent);
    }
}
