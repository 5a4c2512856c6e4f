package app.settings3;

import activation.ConfigActivation;

import config.RemoteConfigClient;

import tasks.CompletionCallback;
import tasks.Operation;
import tasks.Operations;

public final class ConfigFetchCompleteListener implements CompletionCallback<Void> {
    public final RemoteConfigClient remoteConfig;

    public ConfigFetchCompleteListener(RemoteConfigClient remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Operation<Void> task) {
        // Only a successful fetch continues. Once both the fetched and the activated configs have
        // loaded, ConfigActivation runs on the config executor. A failed fetch does nothing.
        if (task.isSuccessful()) {
            RemoteConfigClient remoteConfig = this.remoteConfig;
            Operation<com.google.firebase.remoteconfig.internal.b_2> fetched = remoteConfig.fetchedConfigs.load();
            Operation<com.google.firebase.remoteconfig.internal.b_2> activated = remoteConfig.activatedConfigs.load();
            Operation allComplete = Operations.whenAll(fetched, activated);
            allComplete.continueWith(remoteConfig.executor, new ConfigActivation(remoteConfig, fetched, activated));
        }
    }
}
