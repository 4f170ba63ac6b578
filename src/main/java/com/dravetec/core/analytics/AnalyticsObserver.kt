package com.dravetec.core.analytics

/** What a tracker is handed to wire itself to a player: see AnalyticsTracker.trackInteraction. */
interface AnalyticsObserver
