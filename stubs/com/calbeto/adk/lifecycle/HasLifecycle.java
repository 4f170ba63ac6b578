// Stand-in for the player SDK class HasLifecycle (outside code, not served).
package com.calbeto.adk.lifecycle;

public interface HasLifecycle {
    Lifecycle getLifecycle();
}
