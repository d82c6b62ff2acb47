/*
 * Keeps one shared instance that records whether each of a fixed set of five runtime permissions
 * was granted, and later reports whether any of them went from granted to not granted.
 * savePermissionState fills the snapshot map from the current grant states. checkPermissionDenied
 * compares each current state against that map. The map can be read out and replaced through the
 * getter and setter. A comparison only means something after a save or a restore: with an empty
 * snapshot, checkPermissionDenied returns false.
 */
package com.drabetro.cloud.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionManager {
    /**
     * Created lazily by getInstance; it lives for the rest of the process.
     */
    private static PermissionManager instance;
    /**
     * Maps a permission name to the checkSelfPermission result seen at the last save or restore;
     * it is empty until one of those happens.
     */
    private Map<String, Integer> permissionStateSnapshot;

    /**
     * The permissions that both the save and the comparison walk through, in this order.
     */
    private List<String> appPermsList;

    private PermissionManager() {
        permissionStateSnapshot = new HashMap<>();
        appPermsList = new ArrayList<>();

        appPermsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        appPermsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        appPermsList.add(Manifest.permission.READ_PHONE_STATE);
        appPermsList.add(Manifest.permission.CAMERA);
        appPermsList.add(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null)
            instance = new PermissionManager();
        return instance;
    }

    /**
     * Returns true at the first permission that was GRANTED in the snapshot and is not granted
     * now. A permission missing from the snapshot, or already denied when it was saved, never
     * counts. Example: CAMERA saved as GRANTED and now DENIED gives true; RECORD_AUDIO denied both
     * times is skipped.
     */
    public boolean checkPermissionDenied(Context context) {
        for (String perm : appPermsList) {
            int state = ContextCompat.checkSelfPermission(context, perm);
            // The null check must come first: unboxing a missing entry in the == comparison would
            // throw.
            Integer snapshotState = permissionStateSnapshot.get(perm);
            if (snapshotState != null && snapshotState == PackageManager.PERMISSION_GRANTED && state != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live map, not a copy, so changes a caller makes to it alter later results of
     * checkPermissionDenied.
     */
    public Map<String, Integer> getPermissionStateSnapshot() {
        return permissionStateSnapshot;
    }

    /**
     * Ignores the snapshot and only reports whether the permission is denied right now.
     */
    public boolean isPermissionRevoked(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public void savePermissionState(Context context) {
        // Clearing first leaves the map with exactly one entry per listed permission, even if a
        // restored map held other keys.
        permissionStateSnapshot.clear();
        for (String perm : appPermsList) {
            int state = ContextCompat.checkSelfPermission(context, perm);
            permissionStateSnapshot.put(perm, state);
        }
        Log.d("onInstanceState -- ", "savePermissionState: " + permissionStateSnapshot.toString());
    }

    /**
     * The passed map becomes the snapshot itself, so later changes to it show through here. It
     * must not be null, because the log line calls toString on it.
     */
    public void setPermissionStateSnapshot(Map<String, Integer> permissionStateSnapshot) {
        this.permissionStateSnapshot = permissionStateSnapshot;
        Log.d("onInstanceState -- ", "setPermissionStateSnapshot: " + permissionStateSnapshot.toString());
    }
}
