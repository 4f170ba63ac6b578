/*
 * Defines an IOException whose only constructor takes a message.
 */
package com.dravetec.core.networking.exceptions

import java.io.IOException

class NetworkException : IOException {
    constructor(msg: String): super(msg)
}
