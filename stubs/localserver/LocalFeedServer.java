// The older app's local feed server: it stands in for its feed, platform, sign-in and web page servers, which can't be had, and serves the files of the folder that a run hands it.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * Answers GET and POST with the file at the request's path under the folder; with a query, the
 * file is the path, then "@", then the query with every character other than letters, digits,
 * ".", "_" and "-" made "_", its name cut to 200 characters, or, when the folder holds no such
 * file, the path alone. A missing
 * file answers 404. A file beside it named as it with ".location" makes the answer a 201 whose
 * Location header is that file's text.
 * Run it alone with: java localserver.LocalFeedServer FOLDER [PORT]
 */
public class LocalFeedServer {

    private final HttpServer server;

    private LocalFeedServer(HttpServer server) {
        this.server = server;
    }

    public static LocalFeedServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return new LocalFeedServer(server);
    }

    public static String fileName(String path, String query) {
        String name = path.replaceAll("^/+", "");
        if (query != null && !query.isEmpty()) {
            name += "@" + query.replaceAll("[^A-Za-z0-9._-]", "_");
        }
        int slash = name.lastIndexOf('/') + 1;
        if (name.length() - slash > 200) {
            name = name.substring(0, slash + 200);
        }
        return name;
    }

    private static void answer(HttpExchange exchange, File folder) throws IOException {
        exchange.getRequestBody().readAllBytes();
        File file = new File(folder, fileName(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery()));
        if (!file.isFile()) {
            file = new File(folder, fileName(exchange.getRequestURI().getPath(), null));
        }
        byte[] body;
        int status;
        if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
            body = Files.readAllBytes(file.toPath());
            status = 200;
            File location = new File(file.getPath() + ".location");
            if (location.isFile()) {
                status = 201;
                exchange.getResponseHeaders().set("Location", new String(Files.readAllBytes(location.toPath()), "UTF-8").trim());
            }
            String type = file.getName().endsWith(".html") ? "text/html" : file.getName().endsWith(".m3u8") ? "application/x-mpegurl" : "application/json";
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        } else {
            String name = fileName(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
            System.err.println("LocalFeedServer: no file " + name);
            body = ("No file " + name).getBytes("UTF-8");
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 47321);
        System.out.println("Serving " + args[0]);
    }
}
