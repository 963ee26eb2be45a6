/*
 * Builds a display version string from the installed package's info, for example versionName 1.2
 * and versionCode 5 give V1.2.5.
 */
package com.bridaro.businesstreasure.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtils {

    /**
     * 获取应用程序版本名称
     */
    public static String getAppVersionName(Context context) {
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = "V" + pi.versionName + "." + pi.versionCode;
            if (TextUtils.isEmpty(version)) {
                return "";
            }
        } catch (Exception e) {
            // If the package lookup fails, the error is logged and the initial empty string is
            // returned.
            LogUtils.e("VersionInfo Exception", e);
        }
        return version;
    }

}
