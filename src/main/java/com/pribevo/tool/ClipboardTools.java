/*
 * Copies text to and reads text from the system clipboard through the older text-only
 * ClipboardManager, logging errors instead of throwing them.
 */
package com.pribevo.tool;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;

public class ClipboardTools {
	/**
	 * 复制字符串到剪切板
	 * @param	activity	Activity
	 * @param	text		字符串
	 */
	public static void copyTextToClipboard(final Activity activity, final String text) {
		// The copy is posted to the UI thread, so it happens after this method returns, and
		// exceptions inside run are not caught by this try.
		try {
			// 剪贴板操作放到UI线程中执行
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// 获取系统剪贴板
					ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					// 复制字符串到剪切板
					clipboard.setText(text);
				}
			});
		} catch (Exception e) {
			Log.e("12", e.toString());
		}
	}
	
	/**
	 * 获取剪切板中的字符串
	 * @param	activity	Activity
	 * @return	该字符串
	 */
	public static String getTextFromClipboard(Activity activity) {
		String result = "";
		try {
			// 获取系统剪贴板
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// Reading stays on the caller's thread; if getText returns null, the call fails inside
			// the try and an empty string is returned.
			result = clipboard.getText().toString();
		} catch (Exception e) {
			Log.e("12", e.toString());
		}
		return result;
	}
}
