package power;

/**
 * Called right before the scheduler and the keep-alive service create their PendingIntents. The
 * build kept only the call: it takes no value, returns none and leaves no state the callers read,
 * so it has nothing to do here.
 */
public final class PowerHelper {
    public static void prepare() {
    }
}
