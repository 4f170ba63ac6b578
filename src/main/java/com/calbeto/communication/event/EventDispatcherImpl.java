/*
 * Routes events to handlers registered under an event type name and to global handlers that
 * receive every event. Registration creates a per-name list on first use and appends to it.
 * Dispatch reads the event's type, runs that name's handlers in the order they were added, and
 * then runs every global handler.
 */
package com.calbeto.communication.event;

import com.calbeto.communication.exception.InvalidParameterException;
import com.calbeto.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EventDispatcher implementation keeping handlers per event type plus global handlers
 *
 * @param <E> the event type
 */

public class EventDispatcherImpl<E extends Event> implements EventDispatcher<E> {
    /**
     * Keyed by event type name; a list stays in the map after its last handler is removed.
     */
    private Map<String, List<EventHandler<E>>> handlerMap = new HashMap<String, List<EventHandler<E>>>();
    /**
     * Handlers here run for every dispatched event, whatever its type.
     */
    private List<EventHandler<E>> globalHandlers = new ArrayList<EventHandler<E>>();

    public void addEventListener(String eventName, EventHandler<E> _handler) throws InvalidParameterException {

        if (eventName == null) {
            throw new InvalidParameterException("event type is null");
        }
        if (_handler == null) {
            throw new InvalidParameterException("event handler is null");
        }

        List<EventHandler<E>> list = null;
        // Duplicates are not checked, so adding the same handler twice makes it run twice per
        // dispatch.
        if (!handlerMap.containsKey(eventName)) {
            list = new ArrayList<EventHandler<E>>();
            handlerMap.put(eventName, list);
        } else {
            list = handlerMap.get(eventName);
        }

        list.add(_handler);
    }

    public void removeEventListener(String eventName, EventHandler<E> _handler) {
        // List.remove drops only the first equal entry; an unknown name or handler is simply
        // ignored.
        if (handlerMap.containsKey(eventName)) {
            List<EventHandler<E>> list = handlerMap.get(eventName);
            list.remove(_handler);
        }
    }

    public boolean hasHandler(String type) {
        // An empty leftover list alone yields false, but any global handler makes this true for
        // every type.
        return (handlerMap.containsKey(type) && handlerMap.get(type).size() > 0) || globalHandlers.size() > 0;
    }

    public boolean hasHandler(String type, EventHandler<E> handler) {
        boolean
                found = true;
        // Any global handler makes the answer true without looking at the given handler; otherwise
        // the type's list is searched with equals.
        if (globalHandlers.size() <= 0) {
            found = false;
            if (handlerMap.containsKey(type)) {
                List<EventHandler<E>> readOnly = handlerMap.get(type);
                for (EventHandler<E> tempHandler : readOnly) {
                    if (handler.equals(tempHandler)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * The per-type map reference is dropped, while the global list is only emptied and kept.
     */
    public void destroy() {
        if (handlerMap != null) {
            handlerMap.clear();
            handlerMap = null;
        }
        if (globalHandlers != null) {
            globalHandlers.clear();
        }
    }


    public void dispatchEvent(E theEvent) {
        String eventName = theEvent.getType();
        // Type-specific handlers run before global ones; an event whose type has no entry still
        // reaches the global handlers.
        if (handlerMap.containsKey(eventName)) {
            List<EventHandler<E>> readOnly = ListUtil.copy(handlerMap.get(eventName));
            for (EventHandler<E> handler : readOnly) {
                handler.onEvent(theEvent);
            }
        }
        for (EventHandler<E> globalHandler : ListUtil.copy(globalHandlers)) {
            globalHandler.onEvent(theEvent);
        }
    }

    /**
     * Duplicates are kept, so a handler added twice runs twice per event.
     */
    public void addGlobalListener(EventHandler<E> eventEventHandler) throws InvalidParameterException {
        globalHandlers.add(eventEventHandler);
    }

    public void removeGlobalListener(EventHandler<E> eventEventHandler){
        globalHandlers.remove(eventEventHandler);
    }


}
