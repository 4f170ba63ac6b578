// Stand-in for the app's servers (configuration, styles, content feeds), which can't be had: serves each GET path from the file at that path under the folder a run hands it.
package localserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Answers GET /a/b?x=y with the file root/a/b (or root/a/b.json) and 404 when there is none; the
 * query is not read; FILE.headers adds response headers. Port 0 takes a free port; baseUrl is what the app's configuration points at.
 */
class LocalServer(private val root: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/") { exchange -> exchange.use { serve(it) } }
    }

    val baseUrl: String
        get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    fun start(): LocalServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val rootPath = root.canonicalPath + File.separator
        val file = listOf(File(root, path), File(root, "$path.json"))
            .firstOrNull { it.isFile && it.canonicalPath.startsWith(rootPath) }
        val body = file?.readBytes() ?: "no file for /$path under $root".toByteArray()
        exchange.responseHeaders.add("Content-Type", if (file != null) "application/json" else "text/plain")
        // the response headers that the service sends with the file (a JWT), "Name: value" a line in FILE.headers
        file?.let { File(it.path + ".headers") }?.takeIf { it.isFile }?.readLines()?.filter { ": " in it }
            ?.forEach { exchange.responseHeaders.add(it.substringBefore(": "), it.substringAfter(": ")) }
        exchange.sendResponseHeaders(if (file != null) 200 else 404, body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        /** Arguments: the folder of response files, then the port (default 8080). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = LocalServer(File(args.getOrElse(0) { "." }), args.getOrNull(1)?.toInt() ?: 8080).start()
            println("serving ${File(args.getOrElse(0) { "." }).absolutePath} at ${server.baseUrl}")
        }
    }
}
