// Stand-in for the player SDK class HasPlayerThread (outside code, not served).
package com.calbeto.adk.player.thread.api;

public interface HasPlayerThread {
    PlayerThread getPlayerThread();
}
