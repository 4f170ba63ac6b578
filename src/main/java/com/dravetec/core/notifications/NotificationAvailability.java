/*
 * Defines a one-method contract whose implementers report a boolean enabled flag.
 */
package com.dravetec.core.notifications;

public interface NotificationAvailability {
    boolean isEnabled();
}
