package com.pelleren.vtcid.lib;

import com.dravibex.fb.SimpleFacebook;

/**
 * Facebook's answer to VTCid.logout: once signed out, VTCid holds no account.
 */
final class LogoutCallback implements SimpleFacebook.OnLogoutListener {

    private final VTCid vtcid;

    LogoutCallback(VTCid vtcid) {
        this.vtcid = vtcid;
    }

    @Override
    public void onLogout() {
        vtcid.setAccountModel(null);
    }
}
