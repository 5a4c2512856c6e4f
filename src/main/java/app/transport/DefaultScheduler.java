/*
 * Accepts transport events and hands their processing to an executor, so schedule returns before
 * any backend work is done. The SendEventTask it queues looks up the backend, decorates the event
 * and persists it through the synchronizer, using this object's collaborators. The outcome is
 * reported through the request's onScheduled callback.
 */
package app.transport;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import callback.TransportRequest;

import runtime.Event;
import runtime.TransportContextImpl;
import runtime.TransportRuntime;

import backend.BackendRegistry;

import scheduling.Scheduler;

import store.EventStore;

import sync.Synchronizer;

public final class DefaultScheduler implements HourLabels
{
    /**
     * The shared logger is named after TransportRuntime, so warnings from SendEventTask appear
     * under that class's name.
     */
    public static final Logger LOGGER;
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final Scheduler uploader;
    public final EventStore eventStore;
    public final Synchronizer synchronizer;
    
    public DefaultScheduler(final Executor executor, final BackendRegistry backendRegistry, final Scheduler uploader, final EventStore eventStore, final Synchronizer synchronizer) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.uploader = uploader;
        this.eventStore = eventStore;
        this.synchronizer = synchronizer;
    }
    
    @Override
    public final void schedule(final TransportRequest transportRequest, final Event event, final TransportContextImpl transportContext) {
        // Work runs on whatever thread the executor chooses; errors reach the caller only through
        // transportRequest, never as exceptions from this method.
        this.executor.execute(new SendEventTask(this, transportContext, transportRequest, event));
    }
    
    static {
        LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    }
}
