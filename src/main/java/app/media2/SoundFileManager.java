/*
 * Manages sound files named by a stored array: it picks a storage directory, builds a full path
 * for each name, and deletes those files. The paths field must hold a String array because
 * resolvePaths casts it.
 */
package app.media2;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.Serializable;

public abstract class SoundFileManager {
    public final Serializable paths;

    public SoundFileManager(Serializable paths) {
        this.paths = paths;
    }

    public static String getSoundDirectory(Context context) {
        try {
            // Uses the first external files directory; if getting it throws, the catch falls back
            // to a private internal directory named soundfiles.
            File file = ContextCompat.getExternalFilesDirs(context, null)[0];
            file.mkdirs();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return context.getDir("soundfiles", 0).getAbsolutePath();
        }
    }

    public final void deleteFiles(String directory) {
        String[] resolved = resolvePaths(directory);
        for (int i = 0; i < resolved.length; i++) {
            String path = resolved[i];
            File file = new File(path);
            // A failed delete does not stop the loop, and the remaining paths are still tried.
            if (file.delete()) {
                file.getAbsolutePath();
            } else {
                file.getAbsolutePath();
            }
        }
    }

    public final String[] resolvePaths(String directory) {
        String[] names = (String[]) this.paths;
        // Each name is joined with a slash: directory /a and name b.ogg give /a/b.ogg, one path
        // per name in the same order.
        String prefix = directory + "/";
        String[] result = new String[names.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new StringBuilder(prefix).append(names[i]).toString();
        }
        return result;
    }
}
