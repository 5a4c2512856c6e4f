package app.settings3;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class ConfigFetchCompleteListener implements OnCompleteListener<Void> {
    public final FirebaseRemoteConfig remoteConfig;

    public ConfigFetchCompleteListener(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // Only a successful fetch continues: the fetched configs are then activated. A failed
        // fetch does nothing.
        if (task.isSuccessful()) {
            FirebaseRemoteConfig remoteConfig = this.remoteConfig;
            remoteConfig.activate();
        }
    }
}
