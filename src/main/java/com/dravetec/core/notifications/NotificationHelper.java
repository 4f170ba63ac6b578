/*
 * Declares a final class with no members, which no class can extend.
 */
package com.dravetec.core.notifications;

public final class NotificationHelper {
}
