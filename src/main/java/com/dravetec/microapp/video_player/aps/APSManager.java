/*
 * Suspend-style contract: each method resumes its Continuation with a bid String or an allowed
 * Boolean.
 */
package com.dravetec.microapp.video_player.aps;

import kotlin.coroutines.Continuation;

public interface APSManager {
    Object getBids(ApsDataProvider dataProvider, boolean isPrimeUser, Continuation<? super String> continuation);

    Object isApsAllowed(boolean isPrimeUser, Continuation<? super Boolean> continuation);
}
