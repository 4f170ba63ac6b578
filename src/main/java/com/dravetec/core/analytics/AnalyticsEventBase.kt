package com.dravetec.core.analytics

/** An event that AnalyticsTracker.logEvent hands to the trackers. */
interface AnalyticsEventBase
