// Stand-in for ok2curl (com.moczul:ok2curl, not served): logs each request as a curl command, then sends it on unchanged.
package com.moczul.ok2curl

import com.moczul.ok2curl.logger.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class CurlInterceptor(private val logger: Logger) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val command = StringBuilder("curl -X ").append(request.method)
        request.headers.forEach { (name, value) -> command.append(" -H \"").append(name).append(": ").append(value).append('"') }
        request.body?.let { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            command.append(" -d '").append(buffer.readUtf8()).append('\'')
        }
        logger.log(command.append(" \"").append(request.url).append('"').toString())
        return chain.proceed(request)
    }
}
