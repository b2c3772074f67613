package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.pelleren.vtcid.lib.VTCPaymentActivity;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.util.ALog;
import com.pelleren.vtcid.request.RequestHelper;

import java.util.ArrayList;

/**
 * Vcoin exchange page; holds the state shared by its tasks and listeners.
 */
public final class VcoinPage {

    /**
     * The exchange rates.
     */
    ArrayList rates;
    
    /**
     * The account.
     */
    AccountModel account;
    
    /**
     * The view.
     */
    VcoinPageView view;
    
    /**
     * The progress dialog.
     */
    ProgressDialog progressDialog;
    
    /**
     * The activity.
     */
    Activity activity;
    
    /**
     * The page index.
     */
    int pageIndex;

    /**
     * Starts empty and is sent unchanged with every buy request from BuyConfirmListener.
     */
    String sessionTag;
    
    /**
     * The selected index.
     */
    int selectedIndex;

    /**
     * Instantiates a new vcoin page.
     *
     * @param activity the parent activity
     */
    public VcoinPage(Activity activity) {
        pageIndex = 0;
        sessionTag = "";
        selectedIndex = 0;
        // Records this screen in VTCPaymentActivity's shared state before the view is built.
        VTCPaymentActivity.screenState = 54;
        view = new VcoinPageView(activity);
        this.activity = activity;
        // The account must already exist; a null account throws when its name is read for the
        // request below.
        account = VTCid.getInstance().getAccount();

        String requestData = RequestHelper.buildRequest(
                VTCid.appId,
                20,
                "android", 1, account.getRawAccountName(),
                VTCid.environment);
        // Each new page starts its own VcoinBalanceTask, so opening the page again fetches again.
        ALog.d("getVcoinBalance", requestData);
        (new VcoinBalanceTask(this)).execute(new String[]{requestData});
    }

    /**
     * Gets the root view.
     *
     * @return the root view
     */
    public final View getRootView() {
        return view.rootView;
    }
}
