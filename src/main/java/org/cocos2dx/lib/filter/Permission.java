/*
 * Works out which runtime permissions the app declares in its manifest but has not been granted
 * yet, and asks the user for them. A caller gets the missing set from checkPermissionGranted and
 * passes it to requestPermission. It then checks the results delivered back to the activity with
 * hasAllPermissionsGranted. Nothing is asked below API 23, where these permissions are granted at
 * install time.
 */
package org.cocos2dx.lib.filter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Permission {
    private static LinearLayout permissionTips;
    public static String[] checkPermissionGranted(Activity cx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        List<String> perms = checkPermissionExists(cx);
        // Returns null rather than an empty array, so callers can pass the result straight to
        // requestPermission, which skips null.
        if (perms.size() == 0) {
            return null;
        }

        String[] permission = new String[perms.size()];
        perms.toArray(permission);
        return permission;
    }

    private static List<String> checkPermissionExists(Activity cx) {
        List<String> need = new ArrayList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return need;
        }

        PackageManager pm = cx.getPackageManager();
        String pkgName = cx.getPackageName();

        // Fallback list, used only if the package info lookup throws; otherwise it is replaced by
        // the permissions the manifest declares.
        String[] requested = new String[]{ Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        try {
            PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (Exception e ) {

        }

        List<String> permList = Arrays.asList(requested);
        if (permList.contains(Manifest.permission.READ_PHONE_STATE)
                && cx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            need.add(Manifest.permission.READ_PHONE_STATE);
        }

        // Fine location wins: coarse is added only when fine is undeclared or already granted,
        // e.g. fine granted and coarse denied adds coarse.
        if ( permList.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                && cx.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            need.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        else if ( permList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                && cx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            need.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // Same pairing as location: read storage is considered only when write storage is
        // undeclared or already granted.
        if ( permList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && cx.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            need.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        else if ( permList.contains(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                cx.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            need.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if ( permList.contains(Manifest.permission.RECORD_AUDIO)
                && cx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ) {
            need.add(Manifest.permission.RECORD_AUDIO);
        }

        return need;
    }

    public static void requestPermission(Activity cx, String[] permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission != null) {
            // The request code 1024 comes back in the activity's onRequestPermissionsResult, which
            // tells this request apart from others.
            cx.requestPermissions(permission, 1024);
        }
    }

    /**
     * Any single denial makes the result false, and an empty array yields true.
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
