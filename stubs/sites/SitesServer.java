// Stand-in for the newspapers' sites: a small server on the JDK's HTTP server that serves made-up
// sample pages (RSS, JSON or HTML, in the format each source parses) from stubs/sites/data. A request
// for http://127.0.0.1:PORT/<host>/<path> (the form net.HttpClient.siteUrl gives an address when the
// system property newspaper.sites is set) gets data/<host>/<path> when that file exists, else the
// nearest _default file in <path>'s folders; the query is ignored. A path ending in ".zip" is served
// zipped. Anything else answers 404.
// Run: java stubs/sites/SitesServer.java [port] [data folder]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SitesServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        Path root = Path.of(args.length > 1 ? args[1] : "stubs/sites/data").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> handle(ex, root));
        server.start();
        System.out.println("sites listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void handle(HttpExchange ex, Path root) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/+$", "");
        boolean zip = path.endsWith(".zip");
        Path file = find(root, root.resolve(path.substring(1)).normalize());
        byte[] body = file == null ? "not found".getBytes() : Files.readAllBytes(file);
        if (file != null && zip) body = zipped(body);
        ex.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : type(file.getFileName().toString(), zip));
        ex.sendResponseHeaders(file == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The file itself, or the _default of the nearest folder on its path, staying inside root. */
    static Path find(Path root, Path wanted) {
        if (!wanted.startsWith(root) || wanted.equals(root)) return null;
        if (Files.isRegularFile(wanted)) return wanted;
        for (Path dir = Files.isDirectory(wanted) ? wanted : wanted.getParent(); dir != null && dir.startsWith(root) && !dir.equals(root); dir = dir.getParent()) {
            if (Files.isRegularFile(dir.resolve("_default"))) return dir.resolve("_default");
        }
        return null;
    }

    static byte[] zipped(byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("content.json"));
            zip.write(body);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static String type(String name, boolean zip) {
        if (zip) return "application/zip";
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".xml")) return "text/xml; charset=utf-8";
        return "text/html; charset=utf-8";
    }
}
