/*
 * Executor task that routes one event to its backend and persists it. It looks up the backend by
 * the context's backend name and lets the backend decorate the event. It then runs a
 * PersistEventTask through the synchronizer. The request callback receives null on success, or the
 * exception describing why scheduling failed.
 */
package app.transport;

import java.util.logging.Logger;

import callback.TransportRequest;

import runtime.Event;
import runtime.EventInfo;
import runtime.TransportContext;
import runtime.TransportContextImpl;

import backend.TransportBackend;

public final class SendEventTask implements Runnable
{
    public final DefaultScheduler component;
    public final TransportContext transportContext;
    public final TransportRequest callback;
    public final EventInfo event;
    
    public SendEventTask(final DefaultScheduler component, final TransportContextImpl transportContext, final TransportRequest callback, final Event event) {
        this.component = component;
        this.transportContext = transportContext;
        this.callback = callback;
        this.event = event;
    }
    
    @Override
    public void run() {
        final TransportContext transportContext = this.transportContext;
        final EventInfo event = this.event;
        final TransportRequest callback = this.callback;
        final DefaultScheduler component = this.component;
        final Logger logger = DefaultScheduler.LOGGER;
        try {
            final TransportBackend transportBackend = component.backendRegistry.get(transportContext.getBackendName());
            // An unregistered backend name is reported as an IllegalArgumentException through the
            // callback instead of being thrown.
            if (transportBackend == null) {
                final String format = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                logger.warning(format);
                callback.onScheduled(new IllegalArgumentException(format));
            }
            else {
                final Event eventInfo = transportBackend.decorate(event);
                // Persisting runs inside the synchronizer's run, and the success callback follows
                // only after it returns.
                component.synchronizer.run(new PersistEventTask(component, transportContext, eventInfo));
                callback.onScheduled(null);
            }
        }
        catch (Exception ex) {
            logger.warning("Error scheduling event " + ex.getMessage());
            callback.onScheduled(ex);
        }
    }
}
