package net.duohuo.magappx.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions of a screen.
 */
public class PermissionChecker {

    final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /** True when recording audio is allowed; else asks for it and returns false. */
    public boolean hasAudioPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        return false;
    }
}
