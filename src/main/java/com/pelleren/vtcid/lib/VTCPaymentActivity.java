/*
 * Shows the payment screen chosen by VTCid.paymentMode and steps back through its sub-screens
 * using a numeric screen state. onCreate checks the network and logs one checkout event each to
 * ValuePotion, Google Analytics and Facebook app events, then calls showScreen. onResume calls
 * showScreen again. Normal mode sends a client request through PaymentTask and shows an item grid,
 * telco-only mode shows the VcoinConfig view, and GMO mode shows a VcoinPanel. screenState and the
 * VcoinPanel views are public statics that other screens read and set. onBackPressed maps each
 * state to the view to restore, or reports a cancel to the VTCid callback and closes.
 */
package com.pelleren.vtcid.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.pelleren.vtcid.request.RequestHelper;
import com.pelleren.vtcid.lib.storage.state.PaymentState;
import com.pelleren.vtcid.lib.helper.ActivityHelper;
import com.pelleren.vtcid.lib.util.ALog;
import com.pelleren.vtcid.lib.util.Util;
import com.pelleren.vtcid.lib.vcoin.PaymentLayout;
import com.pelleren.vtcid.lib.vcoin.VcoinPanel;
import com.pelleren.vtcid.lib.vcoin.config.VcoinConfig;
import com.valuepotion.sdk.ValuePotion;

import java.util.ArrayList;
import java.util.List;

public class VTCPaymentActivity extends Activity implements DialogInterface.OnCancelListener {

    /**
     * Id of the view on screen. It is static so screens in other classes can set it and
     * onBackPressed can pick the view to return to. showScreen sets 0, 1 or 2, and the back
     * handler knows 0 to 5, 21, 31, 41, 42 and 54.
     */
    public static int screenState = 0;

    private static PaymentState session = null;
    /**
     * Shared item list. It is created empty on the first normal-mode showing, and the grid is
     * bound only once it holds entries.
     */
    public static List items = null;
    private static ActivityHelper helper = null;
    /**
     * Set to this in onCreate and passed to the layout and panel constructors.
     */
    Activity activity;
    /**
     * Kept so that back presses from deeper states (2, 3, 4, 41, 54) can restore its root view as
     * state 1.
     */
    public VcoinPanel vcoinScreen = null;
    GridView gridView;
    private PaymentLayout layout = null;
    private boolean initialized = false;

    /**
     * The mode checks are separate ifs. Since paymentMode holds one value, only that mode's blocks
     * run, and normal mode runs both of the first two in order.
     */
    private void showScreen() {

        ALog.d("mytag", "VTCid.paymentmode: " + VTCid.paymentMode);

        // Server payment
        if (VTCid.paymentMode == VTCid.PAYMENT_MODE_NORMAL) {
            screenState = 1;
            // The request is started before the grid is built below. That step resets screenState
            // from 1 to 0, so a back press in normal mode cancels.
            String payment = RequestHelper.buildClientRequest(VTCid.appId, 24, "android",
                    1, VTCid.environment);
            new PaymentTask(this, null).execute(payment);
        }
        if (VTCid.paymentMode == VTCid.PAYMENT_MODE_NORMAL) {

            screenState = 0;
            // Reused across onResume calls, so the view tree is built once per activity instance.
            if (layout == null) {
                layout = new PaymentLayout(activity);
            }
            setContentView(layout.rootView);

            gridView = layout.gridView;
            if (items == null) {
                items = new ArrayList();
            }
            // An empty list leaves the grid with no adapter and no click listener.
            if (items.size() > 0) {
                PaymentAdapter adapter = new PaymentAdapter(this, activity);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new ItemClickListener(this));
            }
        }

        if (VTCid.paymentMode == VTCid.PAYMENT_MODE_ONLY_TELCO) {
            screenState = 2;

            // Stored in VcoinPanel's static field so that a back press from state 21 can return to
            // this view.
            VcoinPanel.vcoinConfig = new VcoinConfig(activity);
            setContentView(VcoinPanel.vcoinConfig.getView());
        }

        if (VTCid.paymentMode == VTCid.PAYMENT_MODE_GMO) {
            screenState = 1;
            vcoinScreen = new VcoinPanel(activity);
            setContentView(vcoinScreen.getRootView());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For this request code a RESULT_OK closes the payment activity and any other result keeps
        // it open. Other codes go to the superclass.
        if (requestCode == 9011984) {

            switch (resultCode) {
                // 請求が成功した場合
                case RESULT_OK:
                    this.finish();
                    break;

                default:
                    // do nothing.
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Steps back through the payment screens according to the current screen state.
    @Override
    public void onBackPressed() {
        IVTCid callback = VTCid.getInstance().getIVTCid();

        switch (screenState) {

            // States 0 and 1 are entry screens. Back reports CANCEL_DIALOG with -1 and an empty
            // message to the callback, if set, then closes.
            case 0:
                if (callback != null) {
                    callback.requestResult(VTCid.CANCEL_DIALOG, -1, "");
                }
                finish();
                break;
            case 1:
                if (callback != null) {
                    callback.requestResult(VTCid.CANCEL_DIALOG, -1, "");
                }
                finish();

                break;

            case 2:
                // In normal or GMO mode, state 2 returns to the panel root if one exists. In
                // telco-only mode it is the entry screen, so back cancels and closes.
                if (VTCid.paymentMode == VTCid.PAYMENT_MODE_NORMAL
                        || VTCid.paymentMode == VTCid.PAYMENT_MODE_GMO) {
                    if (vcoinScreen != null) {
                        screenState = 1;
                        setContentView(vcoinScreen.getRootView());
                    }
                } else {
                    if (callback != null) {
                        callback.requestResult(VTCid.CANCEL_DIALOG, -1, "");
                    }
                    finish();
                }
                break;
            // States 3 and 4 return to the panel root. If vcoinScreen is null, back does nothing.
            case 3:
                if (vcoinScreen != null) {
                    screenState = 1;
                    setContentView(vcoinScreen.getRootView());
                }
                break;

            case 4:
                if (vcoinScreen != null) {
                    screenState = 1;
                    setContentView(vcoinScreen.getRootView());
                }
                break;
            case 5:
                finish();
                break;

            // Sub-states 21, 31 and 42 step up one level to 2, 3 and 41, each restoring a view
            // kept in a static VcoinPanel field. A null field leaves both the state and the screen
            // unchanged.
            case 21:
                if (VcoinPanel.vcoinConfig != null) {
                    screenState = 2;
                    setContentView(VcoinPanel.vcoinConfig.getView());
                }
                break;

            case 31:
                if (VcoinPanel.vcoinDialogView != null) {
                    screenState = 3;
                    setContentView(VcoinPanel.vcoinDialogView
                            .applyMenuVisibility());
                }
                break;

            // Goes back to the selected item's view (state 4) when one is set, otherwise to the
            // panel root.
            case 41:
                if (VcoinPanel.selectedItem != null) {
                    screenState = 4;
                    setContentView(VcoinPanel.selectedItem
                            .getView());
                } else {
                    screenState = 1;
                    setContentView(vcoinScreen.getRootView());
                }

                break;

            case 42:
                if (VcoinPanel.itemInfo != null) {
                    screenState = 41;
                    setContentView(VcoinPanel.itemInfo.getRootView());
                }
                break;

            case 54:
                screenState = 1;
                setContentView(vcoinScreen.getRootView());
                break;

            // Back is ignored in unknown states.
            default:
                break;
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        IVTCid callback = VTCid.getInstance().getIVTCid();
        if (callback != null) {
            callback.requestResult(VTCid.CANCEL_DIALOG, -1, "");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any setContentView, which showScreen calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        initialized = false;

        // Without a network connection the activity shows a toast and closes, so no events are
        // logged and no screen is built.
        if (!Util.isNetworkAvailable(this)) {
            Toast.makeText(this, "Kiểm tra kết nối mạng", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            ValuePotion.getInstance().trackEvent("vp_initiated_checkout",
                    "vp_initiated_checkout", "", 1);
            if (VTCid.tracker != null) {
                VTCid.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("and_ga_initial_checkout").setValue(1)
                        .build());
            }

            AppEventsLogger logger = AppEventsLogger.newLogger(activity,
                    VTCid.facebookAppId);
            Bundle params = new Bundle();
            params.putString("fb_content_type", "fb_android_initial_checkout");
            logger.logEvent("fb_mobile_initiated_checkout", params);

            // onResume also calls showScreen, so the first start runs it twice. The layout is
            // reused, but normal mode sends the payment request each time.
            showScreen();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing on pause ends the payment flow whenever the activity leaves the foreground.
        this.finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        showScreen();
    }
}
