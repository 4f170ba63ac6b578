/*
 * Sorts an ad break into pre-roll, mid-roll or post-roll from the content duration, the playback
 * position and the ad length, checking the pre-roll case first.
 */
package com.dravetec.core.analytics.model

import kotlin.math.absoluteValue

enum class AdBreakPosition {
    PreRoll,
    MidRoll,
    PostRoll;

    companion object {
        private const val MAX_REMAIN_TIME_FOR_POST_ROLL = 1500

        fun resolvePosition(totalDuration: Long, currentPosition: Long, adDuration: Long) = when {
            currentPosition == 0L -> {
                PreRoll
            }

            // The absolute value lets a small overshoot count as well. For example, total 60000
            // and position 57000 leave 1000 with a 2000 ad, or -1000 with a 4000 ad; both are
            // under 1500, so both give PostRoll.
            calculateRemainingTime(
                totalDuration,
                currentPosition,
                adDuration
            ).absoluteValue < MAX_REMAIN_TIME_FOR_POST_ROLL -> {
                PostRoll
            }

            else -> {
                MidRoll
            }
        }

        fun calculateRemainingTime(totalDuration: Long, currentPosition: Long, adDuration: Long): Long {
            return totalDuration - currentPosition - adDuration
        }
    }
}
