// Stand-in for the audio download server: GET /cate_<id>.zip answers a zip built on the fly from
// the folder <audio dir>/cate_<id>/, or 404 when there is no such folder.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AudioHandler implements HttpHandler {

    private final File root;

    AudioHandler(File root) {
        this.root = root;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File folder = new File(root, name.replaceFirst("\\.zip$", ""));
        if (!name.matches("cate_\\d+\\.zip") || !folder.isDirectory()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // Entries are "cate_<id>/<file>", as a zip of the folder holds them: the app's unzip drops
        // the leading folder and writes each file into its own cate_<id> folder.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(folder.getName() + "/"));
            for (File file : folder.listFiles(File::isFile)) {
                zip.putNextEntry(new ZipEntry(folder.getName() + "/" + file.getName()));
                Files.copy(file.toPath(), zip);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
