/*
 * Factory that builds an EventStoreImpl from a context, an event store and a schema manager, each
 * fetched from its provider. Its clock provider is fixed in the constructor to
 * SunSettings.Instance.INSTANCE, not passed in. Each get call builds a new EventStoreImpl.
 */
package app.transport;

import android.content.Context;

import config.SchemaManagerFactory;

import inject.Provider;

import factory.Factory;

import scheduling.EventStoreImpl;
import scheduling.SchemaManager;

import store.EventStore;

import clock.Clock;
import clock.SunSettings;

public final class EventStoreFactory implements Factory
{
    public final Provider<Context> contextProvider;
    public final Provider<EventStore> eventStoreProvider;
    public final Provider<SchemaManager> schemaManagerProvider;
    public final Provider<Clock> clockProvider;
    
    public EventStoreFactory(final Provider contextProvider, final Provider eventStoreProvider, final SchemaManagerFactory schemaManagerProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.schemaManagerProvider = schemaManagerProvider;
        // The clock source is fixed here, so callers cannot supply a different one.
        this.clockProvider = SunSettings.Instance.INSTANCE;
    }
    
    @Override
    public final Object get() {
        final Context context = this.contextProvider.get();
        final EventStore eventStore = this.eventStoreProvider.get();
        final SchemaManager schemaManager = this.schemaManagerProvider.get();
        // The clock is obtained but not passed on.
        this.clockProvider.get();
        return new EventStoreImpl(context, eventStore, schemaManager);
    }
}
