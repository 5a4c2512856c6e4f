package app.speech.task;

import java.util.ArrayList;

/**
 * The checked keys and, index by index, whether a key's file failed the check.
 */
public final class TtsCheckResult {
    public String[] keys;
    public boolean[] failed;

    /**
     * The keys whose files failed, in key order.
     */
    public final String[] getFailedKeys() {
        ArrayList<String> failedKeys = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            if (failed[i]) {
                failedKeys.add(keys[i]);
            }
        }
        return failedKeys.toArray(new String[0]);
    }
}
