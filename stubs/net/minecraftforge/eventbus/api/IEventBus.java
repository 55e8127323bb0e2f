/*
 * Stand-in for Forge's event bus, not shipped (a class here, not an interface): delivers each
 * posted event to the listeners registered for its class.
 */
package net.minecraftforge.eventbus.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class IEventBus {
    private record Listener(Class<?> type, Consumer<Object> handler) {}
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> handler) {
        listeners.add(new Listener(type, (Consumer<Object>) handler));
    }
    /** Delivers the event to the listeners of its class. */
    public void post(Object event) {
        for (Listener listener : listeners) if (listener.type() == event.getClass()) listener.handler().accept(event);
    }
}
