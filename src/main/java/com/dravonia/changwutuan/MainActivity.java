/*
 * Hosts the Unity player and links it to two native helpers: an ActivityPacket that runs command
 * strings and an sdkagent that wraps the account SDK. onCreate must publish the activity through
 * helper.Instance before the agent is created, because the agent's own onCreate hands
 * helper.Instance to the SDK. Lifecycle calls, activity results and the back key are forwarded to
 * the agent.
 */
package com.dravonia.changwutuan;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.cytetor.api.ActivityPacket;
import com.cytetor.api.helper;
import com.sdk.op.sdkagent;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

public class MainActivity extends UnityPlayerActivity   {
	Context mContext = null;
    ActivityPacket packet = null;
    sdkagent mysdkagent = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Set before mysdkagent.onCreate below, which passes helper.Instance to the SDK init
		// model; moving it later would hand the SDK whatever helper.Instance held before.
		helper.Instance = this;
		packet = new ActivityPacket();
        mysdkagent = new sdkagent();
        mysdkagent.onCreate(savedInstanceState);
	}

    //安装apk
    public void SetupApk(String urlStr) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(new File(urlStr)), "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    //function(cmd-string)
    public void Function(final String cmdStr) {
        // Callers on other threads return at once, and packet.Function runs later on the UI thread
        // in the order the calls were posted.
        runOnUiThread(new Runnable() {//切换到UI线程执行
            @Override
            public void run() {
                packet.Function(cmdStr);
                Log.e("12", cmdStr);
            }
        });

    }

    //取得网络类型     0->没有网络或未知 1->wifi 2->手机网络
    public int GetNetworkType() {
        // Stays 0 when there is no active network or its type is neither mobile nor Wi-Fi; an
        // active Wi-Fi connection gives TYPE_WIFI and returns 1.
        int nRet = 0;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            nRet = 0;
        } else {
            int nType = info.getType();
            switch(nType) {
                case ConnectivityManager.TYPE_MOBILE:
                nRet = 2;
                break;
            case ConnectivityManager.TYPE_WIFI:
                nRet = 1;
                break;
            }
        }
        return nRet;

    }

	@Override
    protected void onStart() {
        // The agent is told before super for start, restart, pause and destroy, and after super
        // for resume and stop.
        mysdkagent.onStart();
        super.onStart();
    }
     
    @Override
    protected void onRestart() {
        mysdkagent.onRestart();
        super.onRestart();
    }
     
    @Override
        protected void onResume() {
        super.onResume();
        mysdkagent.onResume();
    }
     
    @Override
    protected void onPause() {
        mysdkagent.onPause();
        super.onPause();
    }
     
    @Override
    protected void onStop() {
        super.onStop();
        mysdkagent.onStop();
    }
     
    @Override
    protected void onDestroy() {
        mysdkagent.onDestroy();
        super.onDestroy();
    }
     
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Offers the result first to packet, then to the agent, whose handler returns false, and
        // falls back to the superclass only when neither claims it.
        if (packet.onActivityResult(requestCode, resultCode, data))
        {

        } else if (mysdkagent.onActivityResult(requestCode, resultCode, data)){

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Only the first back press is consumed and sent to the agent; repeats while the key is
        // held, and all other keys, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mysdkagent.BackBtnClick();
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
    public boolean dispatchKeyEvent(KeyEvent event){
        hideNavigation();
        return super.dispatchKeyEvent(event);
    }
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void hideNavigation() {
        // setSystemUiVisibility replaces the whole flag set, so only HIDE_NAVIGATION stays set
        // after this call.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOptions);
    }

    public sdkagent GetSdkAgent() {
        return mysdkagent;
    }

    public void ReStartApp() {
        // The agent is torn down before relaunching; CLEAR_TOP brings back the launch activity and
        // clears the activities above it.
        mysdkagent.onDestroy();
        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(LaunchIntent);
    }
}
