package billing;

/**
 * Runs once the billing connection is ready: tells the screen (which then loads its products) and
 * queries the owned purchases.
 */
public final class ServiceConnectedTask implements Runnable {

    public final BillingManager manager;

    public ServiceConnectedTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        BillingManager.BillingCallbacks listener = manager.listener;
        if (listener != null) {
            listener.onConnectionLost();
        }
        manager.executeTask(new CheckSubscriptionsSupportTask(manager));
    }
}
