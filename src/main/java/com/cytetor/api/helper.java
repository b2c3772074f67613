/*
 * Holds the main activity used across the bridge, converts between flat JSON objects and string
 * maps, and sends results as JSON to the JavaInterface method of Unity's Main Camera object.
 */
package com.cytetor.api;

import android.widget.Toast;

import com.dravonia.changwutuan.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class helper {
	
	public static MainActivity Instance = null;
	/**
	 * Each value is stored through getString, so numbers and nested objects arrive as their text.
	 * On any error the stack trace is printed and the map built so far is returned, which is empty
	 * when the JSON itself fails to parse.
	 */
	public static HashMap<String, String> GetMapByJson(String json)
    {
		HashMap<String, String> mapTest=new HashMap<String, String>();
    	try
    	{
	 		JSONObject dataJson=new JSONObject(json);
			Iterator<String> it= dataJson.keys();
			List<String> keyList=new ArrayList<String>();
			while(it.hasNext())
			{
				String key=it.next();
				keyList.add(key);
			}
			for(int i=0;i<keyList.size();i++)
			{
				String key = keyList.get(i);
				String value= dataJson.getString(key);
				mapTest.put(key, value);
			}
    		return mapTest;
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    		return mapTest;
    	}
    }	
	public static String GetJsonByMap(Map<String,String> mapTest)
    {
    	try
    	{
    		JSONObject json=new JSONObject();
    		// A fixed loginname entry goes in first; a map key with the same name replaces it.
    		json.put("loginname", "user01");
             
             for(Map.Entry<String, String> entry : mapTest.entrySet()) {
        		 json.put(entry.getKey(), entry.getValue());
             }
             return  json.toString();
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    		return null;
    	}
     }
	
	
	/**
	 * The default applies only to absent keys; a present value that is not an integer makes
	 * parseInt throw NumberFormatException.
	 */
	public static int GetValue(Map<String,String> _map,String key,int defvalue)
	{
		int res = defvalue;
		if(_map.containsKey(key))
		{
			res = Integer.parseInt(_map.get(key));
		}
		return res;
	}
	public static String GetValue(Map<String,String> _map,String key,String defvalue)
	{
		String res = defvalue;
		if(_map.containsKey(key))
		{
			res = _map.get(key);
		}
		return res;
	}
	public static void CallNativeFun(Map<String,String> cmd)
	{
		// If GetJsonByMap fails, null is sent as the message.
		UnityPlayer.UnitySendMessage("Main Camera", "JavaInterface", helper.GetJsonByMap(cmd));
	}
	
	public static void ShowTip(String info) {
		Toast.makeText(helper.Instance, info, Toast.LENGTH_SHORT).show();
		
	}
}
