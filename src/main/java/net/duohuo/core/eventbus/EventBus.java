/*
 * Keeps a listener list for each event name. fireEvent calls, in registration order, each listener
 * registered under exactly that name; a listener added twice is called twice.
 */
package net.duohuo.core.eventbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events of the app ("login", "show_post", ...) and their listeners, called on the firing thread.
 */
public class EventBus {

    public interface OnEventListener {
        void onEvent(String event);
    }

    /**
     * Lists stay in the map even after they become empty.
     */
    final Map<String, List<OnEventListener>> listeners = new HashMap<>();

    public void registerListener(String event, OnEventListener listener) {
        if (!listeners.containsKey(event)) {
            listeners.put(event, new ArrayList<>());
        }
        listeners.get(event).add(listener);
    }

    public void unregisterListener(String event, OnEventListener listener) {
        if (listeners.containsKey(event)) {
            listeners.get(event).remove(listener);
        }
    }

    public void fireEvent(String event) {
        if (listeners.containsKey(event)) {
            // Iterates over a copy, so a listener may unregister itself or others during dispatch
            // without a ConcurrentModificationException.
            for (OnEventListener listener : new ArrayList<>(listeners.get(event))) {
                listener.onEvent(event);
            }
        }
    }
}
