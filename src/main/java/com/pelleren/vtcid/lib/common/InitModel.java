package com.pelleren.vtcid.lib.common;

import android.app.Activity;
import android.content.Context;

import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;

/**
 * What the game hands to VTCid.initWithAppID: the host activity, the environment, the auto-login
 * flag and the callback that gets the init answer (request code 16).
 */
public class InitModel {
    private Activity activity = null;
    private int environment = VTCid.ENV_SANDBOX;
    private boolean autoLogin = false;
    private IVTCid ivtCid = null;

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final Activity getActivity() {
        return activity;
    }

    /**
     * The host activity, as a context.
     */
    public final Context getContext() {
        return activity;
    }

    public final void setEnvironment(int environment) {
        this.environment = environment;
    }

    public final int getEnvironment() {
        return environment;
    }

    public final void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public final boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * The same flag as isAutoLogin.
     */
    public final boolean getAutoLoginSetting() {
        return autoLogin;
    }

    /**
     * Nothing enables it, so login stays disabled.
     */
    public final boolean isLoginEnabled() {
        return false;
    }

    public final void setIvtCid(IVTCid ivtCid) {
        this.ivtCid = ivtCid;
    }

    public final IVTCid getCallback() {
        return ivtCid;
    }
}
