/*
 * Checks and requests runtime permissions, and opens the app's settings page. request keeps only
 * the permissions not yet held. When none is missing, or the system is below Android 6, it answers
 * at once. Otherwise it adds a headless PermissionFragment to the FragmentActivity behind the
 * context. That fragment asks in onCreate, reports the three flags to the callback, and removes
 * itself.
 */
package com.bellalia.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The callback gets (granted, shouldShowRationale, neverAskAgain):
 * granted when every permission is held; otherwise whether the system would explain, and
 * whether some permission was refused for good.
 */
public class RequesPermission {

    public interface RequestPermissionCallback {
        /**
         * Called once per request: synchronously when nothing has to be asked, otherwise from the
         * fragment after the user answers.
         */
        void onResultPermission(boolean granted, boolean shouldShowRationale, boolean neverAskAgain);
    }

    private static final String FRAGMENT_TAG = "RequesPermission";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Opens this app's page in the system settings. */
    public static void jumpPermissionPage(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void requestLocation(Context context, RequestPermissionCallback callback) {
        // Both location permissions are checked; any one missing triggers a request for the
        // missing ones.
        request(context, callback, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void requsetCamera(Context context, RequestPermissionCallback callback) {
        request(context, callback, Manifest.permission.CAMERA);
    }

    public static void requsetCameraAndMic(Context context, RequestPermissionCallback callback) {
        request(context, callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public static void requsetFileRW(Context context, RequestPermissionCallback callback) {
        request(context, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requseteVrifyAudio(Context context, RequestPermissionCallback callback) {
        request(context, callback, Manifest.permission.RECORD_AUDIO);
    }

    public static void request(Context context, RequestPermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        // Below Android 6, permissions are granted at install and cannot be requested, so the
        // callback gets the current state with both other flags false.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) callback.onResultPermission(missing.isEmpty(), false, false);
            return;
        }
        FragmentActivity activity = findActivity(context);
        // Without a live FragmentActivity there is nowhere to host the request, so it reports a
        // plain refusal.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) callback.onResultPermission(false, false, false);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Only the missing permissions are asked, so the results cover just those.
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static FragmentActivity findActivity(Context context) {
        // Unwraps ContextWrappers until a FragmentActivity is found. The chain ends with null at
        // the first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) return (FragmentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that asks once and reports the answer. */
    public static class PermissionFragment extends Fragment {
        /**
         * Set directly before the fragment is added and not saved in any bundle, so a fragment
         * recreated by the system has both fields null.
         */
        String[] permissions;
        RequestPermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has nothing to ask, so it removes itself without calling back.
            if (permissions == null) {
                remove();
                return;
            }
            // The request code 1 is not checked when the result arrives.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            // An empty result array, which the system returns when the request is interrupted,
            // counts as not granted.
            boolean granted = results.length > 0;
            boolean rationale = false, never = false;
            for (int i = 0; i < results.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) continue;
                granted = false;
                // A denied permission the system would still explain sets rationale; one it would
                // not explain counts as refused for good. Camera denied with rationale and
                // microphone denied without it gives (false, true, true).
                if (shouldShowRequestPermissionRationale(perms[i])) rationale = true;
                else never = true;
            }
            if (callback != null) callback.onResultPermission(granted, rationale, never);
            // Removal follows the callback, so each fragment answers once.
            remove();
        }

        private void remove() {
            // getFragmentManager is null once the fragment is detached, so removal is skipped
            // then.
            FragmentManager fm = getFragmentManager();
            if (fm != null) fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
