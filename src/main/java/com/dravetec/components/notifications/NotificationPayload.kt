package com.dravetec.components.notifications

/**
 * What a notification carries to the observer registered under its tag.
 */
interface NotificationPayload
