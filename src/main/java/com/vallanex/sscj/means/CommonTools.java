/*
 * Static helpers: a check that the camera permission is held, and a majority vote over a list of
 * decoded names.
 */
package com.vallanex.sscj.means;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonTools {
    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The entry found most often; of entries found equally often, the one that got there first. */
    public static String getMaxNameFromList(List<String> list) {
        Map<String, Integer> counts = new HashMap<>();
        String maxName = null;
        for (String name : list) {
            // merge stores and returns the name's new count.
            int count = counts.merge(name, 1, Integer::sum);
            // Strict > keeps the earlier leader on ties: for B,W,W,B the leader becomes B at 1,
            // stays B when W reaches 1, turns W at 2, and stays W when B reaches 2.
            if (maxName == null || count > counts.get(maxName)) {
                maxName = name;
            }
        }
        // Null for an empty list.
        return maxName;
    }
}
