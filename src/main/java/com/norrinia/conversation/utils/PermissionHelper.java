/*
 * Checks a fixed set of runtime permissions and asks for the missing ones. checkPermissions
 * collects the permissions not yet granted into pendingPermissions. requestPermissions asks only
 * for that list, so it must be called after checkPermissions. allGranted then evaluates the
 * permission and result arrays that the activity's permission result callback delivers.
 */
package com.norrinia.conversation.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    private Activity activity;

    private String[] permissions;

    private List<String> pendingPermissions = new ArrayList<>();

    public PermissionHelper(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public boolean allGranted(String[] permissions, int[] grantResults) {
        // Empty arrays, which Android delivers when a request is interrupted, count as not
        // granted.
        if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
            return false;
        }

        LinkedHashMap<String, Integer> results = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            // A duplicated permission keeps its first result unless that result is denied, in
            // which case a later one replaces it, so [CAMERA, CAMERA] with [denied, granted]
            // counts as granted. grantResults must be at least as long as permissions.
            if (!results.containsKey(permissions[i]) || results.containsKey(permissions[i]) && results.get(permissions[i]) == PackageManager.PERMISSION_DENIED) {
                results.put(permissions[i], grantResults[i]);
            }
        }

        for (Map.Entry<String, Integer> entry : results.entrySet()) {
            if (entry.getValue() != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public boolean checkPermissions() {
        try {
            // Before Android 6.0 permissions are granted at install time, so nothing is checked or
            // queued.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                return true;
            }

            // pendingPermissions is emptied, then each permission not reported as granted is
            // appended to it, which requestPermissions sends. Any exception counts as not granted.
            pendingPermissions.clear();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(permission);
                }
            }

            return pendingPermissions.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public void requestPermissions(int requestCode) {
        try {
            // When checkPermissions has not run or found nothing missing, this array is empty.
            String[] arrayPermissions = pendingPermissions.toArray(new String[pendingPermissions.size()]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                androidx.core.app.ActivityCompat.requestPermissions(activity, arrayPermissions, requestCode);
            }
        } catch (Exception e) {

        }

    }
}
