/*
 * Launches a caller-built Intent unchanged and wraps whatever comes back, together with its result
 * code, in an ActivityResult.
 */
package contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

import xb.i_2;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    @Override // contract.ActivityResultContract
    public final Intent createIntent(ComponentActivity componentActivity, Object input) {
        Intent intent = (Intent) input;
        i_2.e(componentActivity, "context");
        i_2.e(intent, "input");
        return intent;
    }

    @Override // contract.ActivityResultContract
    public final Object parseResult(Intent intent, int resultCode) {
        return new ActivityResult(intent, resultCode);
    }
}
