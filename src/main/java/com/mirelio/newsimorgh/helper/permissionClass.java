/*
 * Reports whether ACCESS_FINE_LOCATION is granted to the current caller or to the app itself.
 */
package com.mirelio.newsimorgh.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class permissionClass {

    /// True when the app holds ACCESS_FINE_LOCATION.
    public static boolean checkFineLocation(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
