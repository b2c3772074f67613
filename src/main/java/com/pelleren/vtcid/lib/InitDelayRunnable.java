package com.pelleren.vtcid.lib;

import android.app.ProgressDialog;
import android.content.SharedPreferences;

import com.pelleren.vtcid.lib.common.InitModel;
import com.pelleren.vtcid.lib.util.Util;

/**
 * The delayed start of the first run: closes the wait dialog, stores isFirst=false so later runs
 * start at once, then starts the SDK.
 */
final class InitDelayRunnable implements Runnable {

    private final InitModel initModel;
    private final SharedPreferences prefs;
    private final ProgressDialog progressDialog;

    InitDelayRunnable(InitModel initModel, SharedPreferences prefs, ProgressDialog progressDialog) {
        this.initModel = initModel;
        this.prefs = prefs;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        Util.dissMisDialog(progressDialog);
        prefs.edit().putBoolean("isFirst", false).commit();
        VTCid.startSdk(initModel);
    }
}
