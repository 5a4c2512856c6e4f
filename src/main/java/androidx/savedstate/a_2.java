package androidx.savedstate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import linked.LinkedMap;
import playback.PlaybackThread;

/**
 * Holds saved-state providers by key and the state restored for consumption by key.
 */
@SuppressLint("RestrictedApi")
public final class a_2 {
    public boolean b;
    public Bundle c;
    public boolean d;
    public final LinkedMap<String, b_2> a = new LinkedMap<>();

    /**
     * Consumes the restored state stored under the given key. Only allowed after
     * super.onCreate() of the corresponding component.
     */
    public final Bundle a(String key) {
        // Consuming before d is set always throws, so state cannot be read before it has been
        // restored.
        if (!d) {
            throw new IllegalStateException("You can consumeRestoredStateForKey "
                    + "only after super.onCreate of corresponding component");
        }
        Bundle result = null;
        if (c != null) {
            result = c.getBundle(key);
            // Each key can be consumed only once: a second call for the same key returns null.
            c.remove(key);
            // Once the last key is taken, c is dropped, and every later call returns null without
            // a lookup.
            if (c.isEmpty()) {
                c = null;
            }
            return result;
        }
        return result;
    }

    /**
     * Registers a provider under a unique key.
     *
     * @param key a unique key used to save provider bundles into save state.
     * @param provider a provider with a logic to save its state.
     */
    public final void b(String key,
                        b_2 provider) {
        LinkedMap<String, b_2> providers = this.a;
        LinkedMap.Entry<String, b_2> entry = providers.getEntry(key);
        b_2 previous;
        if (entry != null) {
            previous = entry.value;
        } else {
            // Append a new entry at the end of the linked map
            LinkedMap.Entry<String, b_2> newEntry = new LinkedMap.Entry<>(key, provider);
            // The entry is linked in by hand rather than through a put, so size, start and end
            // must be updated together here.
            providers.size++;
            LinkedMap.Entry<String, b_2> last = providers.end;
            if (last == null) {
                providers.start = newEntry;
                providers.end = newEntry;
            } else {
                last.next = newEntry;
                newEntry.previous = last;
                providers.end = newEntry;
            }
            previous = null;
        }

        // A duplicate key throws and leaves the first provider registered; the new provider is
        // never stored.
        if (previous != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is"
                    + " already registered");
        }
    }

    public interface a_3 {
        void a(PlaybackThread owner);
    }

    /**
     * Supplies the state to save.
     */
    public interface b_2 {
        /**
         * @return {@link Bundle} with saved state.
         */
        Bundle a();
    }
}
