// Stand-in for Facebook's app events logger: logs each event (tag "FacebookEvents").
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private final String appId;

    private AppEventsLogger(String appId) {
        this.appId = appId;
    }

    /**
     * Context is ignored; events go only to the log, never to Facebook's servers.
     */
    public static AppEventsLogger newLogger(Context context, String appId) {
        return new AppEventsLogger(appId);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("FacebookEvents", appId + " " + eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i("FacebookEvents", appId + " " + eventName + " " + valueToSum + " " + parameters);
    }
}
