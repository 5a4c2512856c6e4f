package permissions;

import android.Manifest;
import android.os.Build;

/**
 * Names the runtime permission needed to read the device's audio files.
 */
public final class PermissionMessages {

    private PermissionMessages() {
    }

    /**
     * From API 33 audio files need READ_MEDIA_AUDIO; before that READ_EXTERNAL_STORAGE. A
     * MediaStore SecurityException names the same permission in its message.
     */
    public static String getStoragePermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return Manifest.permission.READ_MEDIA_AUDIO;
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }
}
