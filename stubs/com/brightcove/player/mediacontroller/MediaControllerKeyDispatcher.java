// Stand-in for the Brightcove player SDK (served by no registry): a handler of the player controls'
// key events.
package com.brightcove.player.mediacontroller;

import android.view.KeyEvent;

public interface MediaControllerKeyDispatcher {
    boolean dispatchKeyEvent(KeyEvent event);
}
