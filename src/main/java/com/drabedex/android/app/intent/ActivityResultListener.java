package com.drabedex.android.app.intent;

import android.content.Intent;

/**
 * Registered with IntentManager; gets every activity result and tells whether it handled it.
 */
public interface ActivityResultListener {
    boolean handleResult(int requestCode, int resultCode, Intent data);
}
