/*
 * Enumerates the three styles a settings item can be given.
 */
package com.dravetec.microapp.settings;

public enum SettingsItemStyle {
    DEFAULT,
    EXTENDED,
    SELECTABLE,
}
