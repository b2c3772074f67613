// Stand-in for Google's AdWords conversion tracking: logs each report (tag "AdWords").
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label,
            String value, boolean isRepeatable) {
        Log.i("AdWords", conversionId + " label=" + label + " value=" + value + " repeatable=" + isRepeatable);
    }
}
