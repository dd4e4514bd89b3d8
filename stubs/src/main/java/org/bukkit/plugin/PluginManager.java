// Stand-in for the Paper API (not the real thing): finds @EventHandler methods and calls them by
// priority, skipping ignoreCancelled handlers once the event is cancelled.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public final class PluginManager {
    private record Registered(Plugin plugin, Listener listener, Method method, EventHandler handler) {}

    private final List<Registered> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are scanned, and a bad signature is
        // skipped silently; Bukkit also takes inherited public methods and logs invalid
        // signatures.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            handlers.add(new Registered(plugin, listener, method, handler));
        }
        // A stable sort: handlers of one priority keep their registration order.
        handlers.sort(Comparator.comparing(registered -> registered.handler().priority()));
    }

    public void callEvent(Event event) {
        for (Registered registered : handlers) {
            if (!registered.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            if (registered.handler().ignoreCancelled() && event instanceof Cancellable cancellable
                    && cancellable.isCancelled()) {
                continue;
            }
            try {
                registered.method().invoke(registered.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException ex) {
                Throwable cause = ex instanceof InvocationTargetException target ? target.getCause() : ex;
                Logger.getLogger(registered.plugin().getName()).log(Level.SEVERE,
                        "Could not pass event " + event.getClass().getSimpleName() + " to " + registered.plugin().getName(), cause);
            }
        }
    }
}
