package com.pribevo.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.util.Log;
import android.view.WindowManager;

public class ProgressTools {
	/**
	 * One dialog is shared by all callers. It is built on show for the calling activity, reused
	 * while that activity shows it, and dropped on hide.
	 */
	static ProgressDialog MyDialog = null;
	
	/**
	 * 显示Loading进度条
	 * 
	 * @param activity
	 * 
	 * @param message
	 * 			主显示的字体，例如：“正在登陆...”
	 */
	public static void ShowLoading(final Activity activity, final String message){
		try{
			//因为要用到ui所以放到UI线程
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// A call from another activity creates a new dialog, after closing the old one
					// if its activity still lives. Later calls from the same activity just update
					// the message and show the same instance.
					if(MyDialog == null || MyDialog.getOwnerActivity() != activity) {
						if(MyDialog != null && !MyDialog.getOwnerActivity().isDestroyed()) {
							MyDialog.dismiss();
						}
						MyDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_DARK);
						MyDialog.setOwnerActivity(activity);
						MyDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//圆形进度条
					}
					
					MyDialog.setCancelable(false);//不可以用"返回键"取消
					MyDialog.setMessage(message);
					MyDialog.show();

					// After show(), the width is set to two fifths of the display width. For
					// example, 1080 px gives 432 px. The height is left unchanged.
					Point size = new Point();
					MyDialog.getWindow().getWindowManager().getDefaultDisplay().getSize(size);
					int x_screen = size.x;
					WindowManager.LayoutParams params = MyDialog.getWindow().getAttributes();
					params.width = x_screen * 2 / 5;
					MyDialog.getWindow().setAttributes(params);
				}
			});
		}catch (Exception e) {
			Log.e("12", e.toString());
		}
	}
	
	/**
	 * 隐藏Loading进度条
	 * 
	 * @param activity
	 */
	public static void HideLoading(final Activity activity) {
		try {
			//因为要用到ui所以放到UI线程
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// dismiss() releases the window, and the activity is let go; the next
					// ShowLoading builds a new dialog.
					if(MyDialog != null) {
						MyDialog.setMessage("");
						
						MyDialog.setCancelable(true);//可以用"返回键"取消
						
						MyDialog.dismiss();
						MyDialog = null;
					}
				}
				
			});
		} catch (Exception e) {
			Log.e("12", e.toString());
		}
	}
	
}
