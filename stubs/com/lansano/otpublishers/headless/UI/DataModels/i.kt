// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: the consent state of one SDK item, made from the status number.
package com.lansano.otpublishers.headless.UI.DataModels

enum class i {
    GIVEN,
    NOT_GIVEN,
    NOT_COLLECTED;

    companion object a {
        /** 1 is given, 0 is not given, any other status is not collected yet. */
        fun a(status: Int): i = when (status) {
            1 -> GIVEN
            0 -> NOT_GIVEN
            else -> NOT_COLLECTED
        }
    }
}
