/*
 * Reads the CHANNEL meta-data of the app's manifest entry through JgApplication.getApp, so it
 * works only after JgApplication.onCreate. This is not utilcode's SPUtils, which holds the stored
 * flags.
 */
package com.vallanex.sscj.means;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vallanex.sscj.JgApplication;

public class SPUtils {
    /** The distribution channel: meta-data CHANNEL of the manifest, "" where there is none. */
    public static String getChannel() {
        JgApplication app = JgApplication.getApp();
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? "" : metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
