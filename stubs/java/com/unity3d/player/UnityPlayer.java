// Stand-in for the Unity engine's player: messages to the engine are logged and printed so a run can read them.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    /** Logs (tag "Unity") and prints "obj/method: msg". */
    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + "/" + method + ": " + msg;
        Log.i("Unity", line);
        System.out.println(line);
    }
}
