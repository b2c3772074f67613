/*
 * Routes JSON commands from the Unity side either to SDK agent calls or to three photo flows:
 * camera capture, gallery pick and crop. Each launch goes through StartActivity, which keys a
 * callback by a fresh request code in winlist; results reach those callbacks only through
 * onActivityResult, which runs them and then removes them. Capture and pick either save a
 * downsampled JPEG to filefloder plus filename and report res to Unity through
 * helper.CallNativeFun, or, when cut is above zero, pass the same map on to CutPhoto. A picked URI
 * reaches CutPhoto through the shared _pickUri field, since the map holds only strings.
 */
package com.cytetor.api;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.cos.takepic.MyCameraActivity;
import com.unity3d.player.UnityPlayer;
import com.wavefar.camera.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ActivityPacket {
	/**
	 * Called once, with the values onActivityResult receives, for the request code it was
	 * registered under.
	 */
	interface WinCallBack
	{
		public void run(int requestCode,int resultCode, Intent data);
	}
	String _gameExitFun = "";
	/**
	 * Photo types get the parsed map, which their callbacks later extend and send back; SDK agent
	 * calls get the raw JSON string. Matching ignores case and the first match wins. Unknown
	 * types, weiboshare and input without a type key do nothing.
	 */
	public void Function(String json)
	{
		// Malformed JSON gives an empty map, so no branch runs.
		Map<String,String> cmd = helper.GetMapByJson(json);
		
		if(cmd.containsKey("type"))
		{
			String funtype = cmd.get("type");
			Log.d("12",funtype);
			if(funtype.equalsIgnoreCase("TakePhoto"))
				TakePhoto(cmd);
			else if(funtype.equalsIgnoreCase("PickPhoto"))
				PickPhoto(cmd);
			else if(funtype.equalsIgnoreCase("CutPhoto"))
				CutPhoto(cmd);
			else if(funtype.equalsIgnoreCase("QuitAppReq"))	
				helper.Instance.GetSdkAgent().quitAppListen(json);
			else if(funtype.equalsIgnoreCase("ReStartApp"))
				helper.Instance.ReStartApp();
			else if(funtype.equalsIgnoreCase("QuitApp"))
				helper.Instance.GetSdkAgent().onDestroy();
			else if(funtype.equalsIgnoreCase("Login"))
				helper.Instance.GetSdkAgent().login(json);
			else if(funtype.equalsIgnoreCase("LoginOut"))
				helper.Instance.GetSdkAgent().loginout(json);
			else if(funtype.equalsIgnoreCase("Recharge"))
				helper.Instance.GetSdkAgent().recharge(json);
			else if(funtype.equalsIgnoreCase("SwitchuserListen")){
				helper.Instance.GetSdkAgent().regswitchUserListen(json);
			}
			else if(funtype.equalsIgnoreCase("SessionFailListen")){
				helper.Instance.GetSdkAgent().regSessionfailListen(json);
			}
			else if(funtype.equalsIgnoreCase("LoginOutListen")){
				helper.Instance.GetSdkAgent().regloginoutListen(json);
			}
			else if(funtype.equalsIgnoreCase("getplatform")){
				helper.Instance.GetSdkAgent().getplatform(json);
			}
			else if(funtype.equalsIgnoreCase("reportdata")){
				helper.Instance.GetSdkAgent().ReportData(json);
			}
			else if(funtype.equalsIgnoreCase("CloseUnityReq")){
				helper.Instance.GetSdkAgent().regCloseUnityFun(json);
			}
			else if(funtype.equalsIgnoreCase("weiboshare")){
			}
			else if(funtype.equalsIgnoreCase("efunshare")){
				helper.Instance.GetSdkAgent().vtcShareImage(json);
			}
			
		}
	}
	/**
	 * Shows a toast and stops unless the device reports a camera and some activity handles the
	 * capture intent. The photo goes to a temporary file in the external storage root, and its
	 * name is stored in the map under tmpfilename so the callback can find it.
	 */
	public void TakePhoto(final Map<String,String> cmd)
	{
		if(!HardWareCheck.checkCameraHardWare(helper.Instance)){
			Toast.makeText(helper.Instance.getApplicationContext(), "No Camera", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!HardWareCheck.hasCamera()){
			Toast.makeText(helper.Instance.getApplicationContext(), "No TakePhoto Support", Toast.LENGTH_SHORT).show();
			return;
		}
		// A millisecond timestamp names the file, so two calls in the same millisecond would share
		// it.
		String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		Log.d("photo", fileName);
		cmd.put("tmpfilename", fileName);
		Intent atkpic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		atkpic.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),fileName)));
		Log.d("photo", Environment.getExternalStorageDirectory().toString());
		// When the capture intent resolves, it is replaced by MyCameraActivity with the same
		// output URI; otherwise the system intent is started as built.
		if (atkpic.resolveActivity(helper.Instance.getPackageManager()) != null){	

			atkpic = new Intent(helper.Instance, MyCameraActivity.class);						   		  
			atkpic.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
		}	
		StartActivity(atkpic,  new WinCallBack() {
			Map<String,String> inparam = cmd;
			@Override
			public void run(int requestCode, int resultCode, Intent data) {
				// resultCode and data are ignored. Success is judged only by the temporary file
				// existing, and if it is missing nothing is reported to Unity.
				int cut = helper.GetValue(inparam, "cut", 0);
				String gllry = Environment.getExternalStorageDirectory() + "/"+ helper.GetValue(inparam, "tmpfilename", "");
		        File picture = new File(gllry);  
				if(picture.exists())
				{
					if(cut > 0)
					{
			        	// local 0 tells CutPhoto's callback to delete srcfilepath, which is the
			        	// temporary capture, once the crop reports back.
			        	cmd.put("local", "0");
			        	gllry = Environment.getExternalStorageDirectory() + "/"+ helper.GetValue(inparam, "tmpfilename", "");
			        	cmd.put("srcfilepath", gllry);
			        	CutPhoto(cmd);
					}else
					{	try {
						gllry = Environment.getExternalStorageDirectory() + "/"+ helper.GetValue(inparam, "tmpfilename", "");
				        picture = new File(gllry);  
						// The file is read whole into memory, downsampled by SaveBitmap, and
						// written to filefloder plus filename.
						InputStream is  = helper.Instance.getContentResolver().openInputStream(Uri.fromFile(picture));
						byte[] bmp = getBytes(is);
						SaveBitmap(bmp,helper.GetValue(inparam, "filefloder", ""),helper.GetValue(inparam, "filename", ""));
						// The temporary capture is deleted only after a successful save; on
						// IOException it remains and res 1 is sent.
						picture.delete();
						inparam.put("res", "0");
						helper.CallNativeFun(inparam);
					} catch (IOException e) {
						inparam.put("res", "1");
						helper.CallNativeFun(inparam);
					}}
				}
			}
		});
		
        

	}
	/**
	 * Launches an image picker, falling back from ACTION_PICK on the media store to
	 * ACTION_GET_CONTENT when no activity handles the first.
	 */
	public void PickPhoto(final Map<String,String> cmd)
	{

		Intent gallIntent = new Intent(Intent.ACTION_PICK, null);
		gallIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ActivityPacket.IMAGE_UNSPECIFIED);
		// 判断系统中是否有处理该 Intent 的 Activity
	    if (gallIntent.resolveActivity(helper.Instance.getPackageManager()) == null) {
			gallIntent = new Intent(Intent.ACTION_GET_CONTENT);
			gallIntent.setType(IMAGE_UNSPECIFIED);
	    }

		StartActivity(gallIntent,  new WinCallBack() {
			Map<String,String> inparam = cmd;
			@Override
			public void run(int requestCode, int resultCode, Intent data) {
				// When data or its URI is null, nothing is reported to Unity.
				if(null != data && data.getData() != null)
				{
					int cut = helper.GetValue(inparam, "cut", 0);
					if(cut >0)
					{
						// srcfilepath is set to the marker uri so CutPhoto reads _pickUri instead
						// of a path; local stays unset, so the picked source is never deleted.
						_pickUri = data.getData();
						cmd.put("srcfilepath", "uri");
						CutPhoto(cmd);
					}else
					{
						if(data.getData() != null)
						{
				            InputStream is;
							try {
								is = helper.Instance.getContentResolver().openInputStream(data.getData());
								byte[] bmp = getBytes(is);
								SaveBitmap(bmp,helper.GetValue(inparam, "filefloder", ""),helper.GetValue(inparam, "filename", ""));
								inparam.put("res", "0");
								helper.CallNativeFun(inparam);
							} catch (IOException e) {
								inparam.put("res", "1");
								helper.CallNativeFun(inparam);
							}
			    		}
					}
				}
			}
		});
		
	}
	/**
	 * Last URI picked with cut; each such pick overwrites it before calling CutPhoto.
	 */
	Uri _pickUri = null;
	/**
	 * Opens CropImage on the source and writes the crop to filefloder plus filename. The aspect
	 * falls back to width:height and then to 1:1. For example, aspect 0:0 with width 100 and
	 * height 50 sends aspect 100:50, outputX 100, outputY 50 and scale true, while all zeros send
	 * 1:1, no output size and scale false.
	 */
	public void CutPhoto(final Map<String,String> cmd)
	{
		Log.d("CutPhoto",helper.GetValue(cmd, "srcfilepath",""));
		Uri uri_ ;
		if(helper.GetValue(cmd, "srcfilepath","")=="uri")
		{
			uri_ = _pickUri;
		}else{
			File picture = new File(helper.GetValue(cmd, "srcfilepath",""));
			uri_ = Uri.fromFile(picture);
		}
		
		Intent cropIntent = new Intent(helper.Instance,CropImage.class);
		cropIntent.setDataAndType(uri_, "image/*");
		cropIntent.putExtra("crop", "true");	
		int aspectX = helper.GetValue(cmd, "aspectX", 0);
		int aspectY = helper.GetValue(cmd, "aspectY", 0);
		int outputX = helper.GetValue(cmd, "width", 0);
		int outputY = helper.GetValue(cmd, "height", 0);
		
		if(aspectX == 0 || aspectY == 0)
		{
			aspectX =  outputX;
			aspectY = outputY;
			if(aspectX == 0 || aspectY == 0)
			{
				aspectX = 1;
				aspectY = 1;
			}
		}

		cropIntent.putExtra("aspectX", aspectX);		
		cropIntent.putExtra("aspectY", aspectY);    
		// The output size is sent only when width is nonzero; height goes with it even if it is
		// zero.
		if(outputX != 0)
		{
			cropIntent.putExtra("outputX", outputX);		
			cropIntent.putExtra("outputY", outputY);  
		}
		Log.e("aspectX",String.valueOf(aspectX));
		Log.e("aspectY",String.valueOf(aspectY));
		Log.e("outputX",String.valueOf(outputX));
		Log.e("outputY",String.valueOf(outputY));
	    // Scale is requested only when both output sides are set; otherwise scaleboolean is also
	    // sent as true.
	    if(outputX != 0 && outputY != 0)
	    {
	    	cropIntent.putExtra("scale", true);
	    }else
	    {
	    	cropIntent.putExtra("scale", false);
		    cropIntent.putExtra("scaleboolean",true);
	    }		
		// Folder and name are concatenated as they are, so filefloder must end with a separator,
		// as in /sdcard/Pictures/.
		Uri uritempFile = Uri.parse("file://" +helper.GetValue(cmd, "filefloder","") + helper.GetValue(cmd, "filename",""));	
		Log.e("uritempFile","file://" +helper.GetValue(cmd, "filefloder","") + helper.GetValue(cmd, "filename",""));
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);	
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());   
			
		StartActivity(cropIntent, new WinCallBack() {
			Map<String,String> inparam = cmd;
			@Override
			public void run(int requestCode, int resultCode, Intent data) {
				Log.e("activeres",String.valueOf(requestCode));
				Log.e("activeres",String.valueOf(resultCode));
				// Success is judged by the returned intent carrying extras, not by resultCode;
				// without them nothing is reported, so this path never sends res 1.
				if(data != null){
					Bundle extra = data.getExtras();
					if(extra != null)
					{
						inparam.put("res", "0");
						helper.CallNativeFun(inparam);
						// local defaults to 1; only TakePhoto's callback sets it to 0.
						int local = helper.GetValue(inparam, "local", 1);
						if(local == 0)
						{					
						    File delfile = new File(helper.GetValue(cmd, "srcfilepath",""));  
						    delfile.delete();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Request-code counter; the first launch uses 10002 and each later launch the next integer.
	 */
	int slot = 10001;
	/**
	 * Pending callbacks keyed by request code; an entry lives from its launch until its result
	 * arrives.
	 */
	HashMap<Integer,WinCallBack> winlist = new HashMap<Integer,WinCallBack>();
	int getslot()
	{
		
		return ++slot;
	}
	
	/**
	 * Each launch gets its own code, so overlapping launches keep separate callbacks.
	 */
	public void StartActivity(Intent it ,WinCallBack call)
	{
		int wincount = getslot();
		helper.Instance.startActivityForResult(it, wincount);
		winlist.put(wincount, call);
	}
    public static final String IMAGE_UNSPECIFIED = "image/*";
    
	/**
	 * Sends resultCode and the intent's text to the log method of Unity's Main Camera object for
	 * every result, including codes this class never issued. Unknown codes return false so the
	 * caller can handle them. A known code runs its callback once and is then removed, even when
	 * the stored callback is null.
	 */
	public boolean onActivityResult(int requestCode,int resultCode, Intent data)
	{
		
		UnityPlayer.UnitySendMessage("Main Camera", "log",String.valueOf(resultCode));
		UnityPlayer.UnitySendMessage("Main Camera", "log",data==null?"null":data.toString());
		if(!winlist.containsKey(requestCode)) {
			return false;
		}
		else
		{
			WinCallBack fun = winlist.get(requestCode);
			if(fun != null)
				fun.run(requestCode,resultCode, data);
			
			winlist.remove(requestCode);
			return true;
		}
	}


	/**
	 * Creates the folder if needed and writes a JPEG at quality 100 to filefloder + filename.
	 * Throws when the file can't be opened for writing.
	 */
	public void SaveBitmap(Bitmap bitmap,String filefloder,String filename) throws IOException
	{
		FileOutputStream fOut = null;
		File file = new File(filefloder);
		// The result of mkdirs is ignored; if the folder can't be made, opening the stream below
		// throws.
		if (!file.exists()){
			file.mkdirs();
		}
		String filepath = filefloder  + filename;
		fOut = new FileOutputStream(filepath);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		fOut.close();
	}
	
	/**
	 * A bounds-only pass reads the size. The sample size is the longest side / 720, truncated. For
	 * example, 4000x3000 gives 5, which the decoder rounds down to 4, giving about 1000x750. Sides
	 * under 1440 give 0 or 1, meaning no downsampling. Throws when the file can't be opened for
	 * writing.
	 */
	public  void SaveBitmap(byte[] des,String filefloder,String filename) throws IOException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(des, 0, des.length,options);

        // 按最长边与720的比例取采样率
        int dstWidth = (int) ((options.outWidth > options.outHeight? options.outWidth:options.outHeight) / 720F);
        options.inJustDecodeBounds = false;
        options.inSampleSize = dstWidth;
        Bitmap bmp = BitmapFactory.decodeByteArray(des, 0, des.length,options);
        
		FileOutputStream fOut = null;
		
		File file = new File(filefloder);
		if (!file.exists()){
			file.mkdirs();
		}
		String filepath = filefloder  + filename;
		fOut = new FileOutputStream(filepath);
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		fOut.close();
	}
	/**
	 * Reads until end of stream in 1024-byte chunks and closes both streams. toByteArray() still
	 * works after close().
	 */
	private static byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024]; // 用数据装

		int len = -1;

		while ((len = is.read(buffer)) != -1) {

			outstream.write(buffer, 0, len);

		}
		outstream.close();
		is.close();
		// 关闭流一定要记得。
		return outstream.toByteArray();

	}	
    /**
     * Looks up the file path behind a media-store URI from the DATA column of the first row, then
     * percent-decodes it as UTF-8. Returns null when the column is missing or decoding fails.
     */
    protected String getAbsoluteImagePath(Uri uri) {
        String imagePath = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = helper.Instance.managedQuery(uri, proj, null, null, null);
        int column_index = 0;
		try {
			// getColumnIndexOrThrow throws instead of returning -1 for a missing column, so the
			// catch maps that case to -1.
			column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		} catch (Exception e) {
			e.printStackTrace();
			column_index = -1;
		}
        if (column_index != -1) {
            cursor.moveToFirst();
            imagePath = cursor.getString(column_index);
            Log.d("file path",imagePath);
            try {
				imagePath = URLDecoder.decode(imagePath, "UTF-8");
			} catch (Exception e) {
				Log.e("file path conver fail!",imagePath);
				e.printStackTrace();
				imagePath = null;
			}
        }
        return imagePath;
    }


}
