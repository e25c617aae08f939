// Stand-in for the font server behind http://downloads.example/apps/fonts/ (FontStyleAdapter), which
// is not run here: serves the files of one folder under /apps/fonts/<name> on port 80 of this
// machine, 404 for any other name. FOLDER, beside this file, holds the fonts that font_name_array
// offers, copies of Debian's DejaVu fonts (fonts-dejavu-core) under the list's names. The start
// (StartApp) and the tests run it, and map downloads.example to 127.0.0.1 with
// src/test/resources/hosts (-Djdk.net.hosts.file in the pom).
package fontserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class FontServer implements AutoCloseable {
    public static final File FOLDER = new File("stubs/fontserver/fonts");
    private static final String PATH = "/apps/fonts/";
    private final HttpServer server;

    public FontServer(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext(PATH, exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(PATH.length()));
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
