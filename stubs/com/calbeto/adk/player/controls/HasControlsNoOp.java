// Stand-in for the player SDK class HasControlsNoOp (outside code, not served).
package com.calbeto.adk.player.controls;

import com.calbeto.pdk.controls.api.CanManageControls;
import com.calbeto.pdk.controls.api.HasControls;

/** Controls that a customer's video implementation does without. */
public class HasControlsNoOp implements HasControls {
    @Override
    public CanManageControls asCanManageControls() {
        return new CanManageControls() {
            @Override
            public void refresh() {
            }

            @Override
            public void show(boolean isPlayerReady) {
            }
        };
    }
}
