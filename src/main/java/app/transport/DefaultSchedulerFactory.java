/*
 * Factory that builds a DefaultScheduler from five providers. Each collaborator is fetched fresh
 * from its provider on every get call. The scheduler gets exactly what the providers return.
 */
package app.transport;

import java.util.concurrent.Executor;

import inject.Provider;

import backend.BackendRegistry;

import factory.Factory;

import scheduling.Scheduler;

import store.EventStore;

import sync.Synchronizer;

public final class DefaultSchedulerFactory implements Factory
{
    public final Provider<Executor> executorProvider;
    public final Provider<BackendRegistry> backendRegistryProvider;
    public final Provider<Scheduler> uploaderProvider;
    public final Provider<EventStore> eventStoreProvider;
    public final Provider<Synchronizer> synchronizerProvider;
    
    /**
     * The third argument is an EventStoreFactory stored as the Scheduler provider, so the uploader
     * is whatever that factory's get returns.
     */
    public DefaultSchedulerFactory(final Provider executorProvider, final Provider backendRegistryProvider, final EventStoreFactory uploaderProvider, final Provider eventStoreProvider, final Provider synchronizerProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.uploaderProvider = uploaderProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.synchronizerProvider = synchronizerProvider;
    }
    
    @Override
    public final Object get() {
        // Provider order matches the DefaultScheduler constructor: executor, backend registry,
        // uploader, event store, synchronizer.
        return new DefaultScheduler(this.executorProvider.get(), this.backendRegistryProvider.get(), this.uploaderProvider.get(), this.eventStoreProvider.get(), this.synchronizerProvider.get());
    }
}
