/*
 * Lists the pop-up kinds for download, storage and Wi-Fi notices.
 */
package com.dravetec.dialogs.pop_up;

public enum PopUpType {
    Downloads,
    Delete_Downloads,
    Low_Storage,
    Not_Enough_Storage,
    No_Wifi
}
