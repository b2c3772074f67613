/*
 * Builds sample commands for ActivityPacket.Function as JSON strings for pick, crop and capture.
 * Each comes in a free-size variant, with width and height 0, and a fixed 100 by 50 variant. Every
 * command asks for cropping and names its output with the current millisecond timestamp under
 * /sdcard/Pictures/.
 */
package com.cytetor.api;

import java.util.HashMap;
import java.util.Map;

public class photoop {
	
	/**
	 * Aspect 1:1 with a zero size makes CutPhoto send 1:1, no output size and scale false.
	 */
	public static  String getPickPhotoRandomSizeCmd()
	{
		Map<String,String> cmd = new HashMap<String,String>();
		cmd.put("type", "PickPhoto");
		cmd.put("cut", "1");
		cmd.put("aspectX", "1");
		cmd.put("aspectY", "1");
		
		cmd.put("width", "0");
		cmd.put("height", "0");
		
		// The trailing slash matters because the folder and file name are joined without a
		// separator.
		cmd.put("filefloder", "/sdcard/Pictures/");
		
		cmd.put("filename", String.valueOf(System.currentTimeMillis())+".jpg");
		return helper.GetJsonByMap(cmd);
	}
	/**
	 * The 100 by 50 output matches the 2:1 aspect; both sides are nonzero, so CutPhoto asks the
	 * crop to scale.
	 */
	public static String getPickPhotoInitSizeCmd()
	{
		Map<String,String> cmd = new HashMap<String,String>();
		cmd.put("type", "PickPhoto");
		cmd.put("cut", "1");
		cmd.put("aspectX", "2");
		cmd.put("aspectY", "1");
		
		cmd.put("width", "100");
		cmd.put("height", "50");
		
		cmd.put("filefloder", "/sdcard/Pictures/");
		
		cmd.put("filename", String.valueOf(System.currentTimeMillis())+".jpg");
		return helper.GetJsonByMap(cmd);
	}	
	
	
	/**
	 * srcfilepath is a file path rather than the uri marker, and no local key is set, so the
	 * source file is kept after cropping.
	 */
	public static String getCutPhotoRandomSizeCmd()
	{
		Map<String,String> cmd = new HashMap<String,String>();
		cmd.put("type", "CutPhoto");
		cmd.put("cut", "1");
		cmd.put("aspectX", "2");
		cmd.put("aspectY", "1");

		cmd.put("width", "0");
		cmd.put("height", "0");
		cmd.put("srcfilepath", "/sdcard/Pictures/Screenshots/Screenshot_2015-12-24-00-36-01.png");
		
		cmd.put("filefloder", "/sdcard/Pictures/");
		cmd.put("filename", String.valueOf(System.currentTimeMillis())+".jpg");
		return helper.GetJsonByMap(cmd);
	}
	public static String getCutPhotoInitSizeCmd()
	{
		Map<String,String> cmd = new HashMap<String,String>();
		cmd.put("type", "CutPhoto");
		cmd.put("cut", "1");
		cmd.put("aspectX", "2");
		cmd.put("aspectY", "1");

		cmd.put("width", "100");
		cmd.put("height", "50");
		cmd.put("srcfilepath", "/sdcard/Pictures/Screenshots/Screenshot_2015-12-24-00-36-01.png");
		
		cmd.put("filefloder", "/sdcard/Pictures/");
		cmd.put("filename", String.valueOf(System.currentTimeMillis())+".jpg");
		return helper.GetJsonByMap(cmd);
	}
	
	
	
	/**
	 * TakePhoto's callback overwrites srcfilepath with its temporary capture and sets local to 0
	 * before cropping.
	 */
	public static String getTakePhotoRandomSizeCmd()
	{
		Map<String,String> cmd = new HashMap<String,String>();
		cmd.put("type", "TakePhoto");
		cmd.put("cut", "1");
		cmd.put("aspectX", "2");
		cmd.put("aspectY", "1");

		
		cmd.put("width", "0");
		cmd.put("height", "0");
		
		
		cmd.put("filefloder", "/sdcard/Pictures/");
		cmd.put("filename", String.valueOf(System.currentTimeMillis())+".jpg");
		return helper.GetJsonByMap(cmd);
	}
	public static String getTakePhotoInitSizeCmd()
	{
		Map<String,String> cmd = new HashMap<String,String>();
		cmd.put("type", "TakePhoto");
		cmd.put("cut", "1");
		cmd.put("aspectX", "2");
		cmd.put("aspectY", "1");

		
		cmd.put("width", "100");
		cmd.put("height", "50");
		
		cmd.put("filefloder", "/sdcard/Pictures/");
		cmd.put("filename",  String.valueOf(System.currentTimeMillis())+".jpg");
		return helper.GetJsonByMap(cmd);
	}	

}
