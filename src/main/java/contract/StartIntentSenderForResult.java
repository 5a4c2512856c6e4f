/*
 * Launches an IntentSenderRequest by carrying it inside an Intent and returns the outcome as an
 * ActivityResult.
 */
package contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import xb.i_2;

public final class StartIntentSenderForResult extends ActivityResultContract<IntentSenderRequest, ActivityResult> {
    @Override // contract.ActivityResultContract
    public final Intent createIntent(ComponentActivity componentActivity, Object input) {
        IntentSenderRequest intentSenderRequest = (IntentSenderRequest) input;
        i_2.e(componentActivity, "context");
        i_2.e(intentSenderRequest, "input");
        // Only the request object is carried, under the INTENT_SENDER_REQUEST extra with the
        // matching action; the Intent has no component or data of its own.
        Intent putExtra = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", intentSenderRequest);
        i_2.d(putExtra, "Intent(ACTION_INTENT_SEN\u2026NT_SENDER_REQUEST, input)");
        return putExtra;
    }

    @Override // contract.ActivityResultContract
    public final Object parseResult(Intent intent, int resultCode) {
        return new ActivityResult(intent, resultCode);
    }
}
