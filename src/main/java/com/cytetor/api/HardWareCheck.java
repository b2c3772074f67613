/*
 * Two static checks run before a capture: one asks the given context's package manager for the
 * camera feature, the other counts the activities that handle the image-capture intent.
 */
package com.cytetor.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import java.util.List;

public class HardWareCheck {
    /**
     * 判断相机硬件是否存在
     * 
     * @param context
     * @return 是否存在相机硬件
     */
    public static boolean checkCameraHardWare(Context context) {
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            return true;
        } else
            return false;
   }
    /**
     * Uses helper.Instance, which must be set; true means at least one default-category handler
     * exists.
     */
    public static boolean hasCamera() {
        PackageManager pm = helper.Instance.getPackageManager();

        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> captures =
                pm.queryIntentActivities(capture, PackageManager.MATCH_DEFAULT_ONLY);

        return captures.size() > 0;
    }
}
