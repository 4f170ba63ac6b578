// Stand-in for the player SDK class PlayerThread (outside code, not served).
package com.calbeto.adk.player.thread.api;

import com.calbeto.adk.lifecycle.HasLifecycle;

import java.util.concurrent.ExecutorService;

public interface PlayerThread extends HasLifecycle {
    ExecutorService asExecutorService();
}
