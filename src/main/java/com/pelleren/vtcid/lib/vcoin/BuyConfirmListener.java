package com.pelleren.vtcid.lib.vcoin;

import android.content.DialogInterface;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.util.ALog;
import com.pelleren.vtcid.request.RequestHelper;

/**
 * Sends the buy-item request when the confirm dialog button is clicked.
 */
final class BuyConfirmListener implements DialogInterface.OnClickListener {
    
    /** The package id. */
    private final int packageId;
    
    /** The parent page. */
    private RateItemClickListener parentPage;

    

    /**
     * Instantiates a new buy confirm listener.
     *
     * @param parentPage the parent page
     * @param packageId the package id
     */
    BuyConfirmListener(RateItemClickListener parentPage, int packageId) {
        // The package id is fixed at construction and sent with every click.
        this.parentPage = parentPage;
        this.packageId = packageId;
    }


    /**
     * {@inheritDoc}
     * 
     * Sends the buyPack request to server.
     */
    public final void onClick(DialogInterface dialog, int which) {

        // Account name, id and access token are read from the page's account at click time,
        // together with the page's sessionTag and the static VTCid fields.
        String request = RequestHelper.buildRequest(
                VTCid.appId, 69, packageId,
                parentPage.page.account.getRawAccountName(),
                parentPage.page.account.getAccountId(),
                parentPage.page.account.getAccessToken(),
                parentPage.page.sessionTag, VTCid.paymentItemId,1, 
                VTCid.environment,"android",VTCid.sessionToken);
        
        // Every click starts a new BuyItemTask, so repeated clicks send repeated requests.
        ALog.d("buyItemBuyVcoin params", request);
         (new BuyItemTask(parentPage.page)).execute(new String[] {request});
    }
}
