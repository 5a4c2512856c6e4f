/*
 * Unit of synchronizer work that stores one event and then asks the uploader to schedule work for
 * the same transport context.
 */
package app.transport;

import runtime.EventInfo;
import runtime.TransportContext;

import sync.Synchronizer;

public final class PersistEventTask implements Synchronizer.SyncWork
{
    public final DefaultScheduler component;
    public final TransportContext transportContext;
    public final EventInfo event;
    
    public PersistEventTask(final DefaultScheduler component, final TransportContext transportContext, final EventInfo event) {
        this.component = component;
        this.transportContext = transportContext;
        this.event = event;
    }
    
    @Override
    public final Object execute() {
        // Persisting comes before scheduling, so the stored event exists by the time the uploader
        // is asked to act; the value 1 is passed through as given.
        this.component.eventStore.persist(this.transportContext, this.event);
        this.component.uploader.schedule(this.transportContext, 1);
        // No result is needed by the caller, so null is returned.
        return null;
    }
}
