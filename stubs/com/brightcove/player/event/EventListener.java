// Stand-in for the Brightcove player SDK (served by no registry): receives the events of one type.
package com.brightcove.player.event;

public interface EventListener {
    void processEvent(Event event);
}
