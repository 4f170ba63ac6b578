// Stand-in for the player SDK class HasControls (outside code, not served).
package com.calbeto.pdk.controls.api;

public interface HasControls {
    CanManageControls asCanManageControls();
}
