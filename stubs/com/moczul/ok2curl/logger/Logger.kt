// Stand-in for ok2curl (com.moczul:ok2curl, not served): the sink that receives each request as a curl command.
package com.moczul.ok2curl.logger

interface Logger {
    fun log(message: String)
}
