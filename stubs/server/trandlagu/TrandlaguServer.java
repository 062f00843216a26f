// Stand-in for the app's web server (http://lagu-sync.example/trandlagu/ and
// http://lyrics-service.example/trandlagu/), which can't be had here: a small HTTP server on
// 127.0.0.1 keeping its data in an in-process H2 database seeded from trandlagu.sql beside it.
// It answers by path whatever host a URL names, so the app reaches it when the JVM's
// http.proxyHost and http.proxyPort point at it.
package trandlagu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.h2.tools.RunScript;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves HTTP on the loopback address from an in-memory H2 database that the constructor seeds
 * from the trandlagu.sql resource; port() reports the bound port and stop() closes both server and
 * database. handle routes each request by path: a path containing /gambar/ gets a 48x48 PNG filled
 * with the hex colour named in its file name. Any other path goes to answer, which matches four
 * path endings and builds JSON whose success is 1 or 0, with row lists keyed by lowercase column
 * label. Parameters come from the query string and form body together; an unmatched path gives
 * 404, and a thrown exception gives 500 with its text.
 */
public class TrandlaguServer {

    /** The stand-in's own database, open while it runs. */
    public final Connection db;
    private final HttpServer http;

    /** Starts it on the port given (0 takes a free one) until the process ends. */
    public static void main(String[] args) throws Exception {
        TrandlaguServer server = new TrandlaguServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in on 127.0.0.1:" + server.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }

    public TrandlaguServer(int port) throws Exception {
        db = new org.h2.Driver().connect("jdbc:h2:mem:", new Properties());
        RunScript.execute(db, new InputStreamReader(
                TrandlaguServer.class.getResourceAsStream("trandlagu.sql"), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() throws SQLException {
        http.stop(0);
        db.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (path.contains("/gambar/")) {
                body = picture(path);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                JSONObject answer = answer(path, params(exchange));
                if (answer == null) {
                    status = 404;
                    answer = new JSONObject().put("success", 0);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> params) throws Exception {
        if (path.endsWith("/read_glagu.php")) {
            return listed("tbl_glagu", rows("SELECT id_g, group_lagu, gambar FROM trand_tbl_glagu ORDER BY id_g"));
        }
        if (path.endsWith("/read_lagu.php")) {
            String songs = "SELECT l.no_lg, l.id_g, l.judul, l.gend, l.lirik, l.linkdown, l.dilihat, l.diambil,"
                    + " g.gambar, l.tglupdate FROM trand_tbl_lagu l JOIN trand_tbl_glagu g ON g.id_g = l.id_g";
            String after = params.getOrDefault("updateakhir", "");
            return listed("tbl_lagu", after.isEmpty()
                    ? rows(songs + " ORDER BY l.no_lg")
                    : rows(songs + " WHERE l.tglupdate > CAST(? AS TIMESTAMP) ORDER BY l.no_lg", after));
        }
        if (path.endsWith("/proses_log.php")) {
            try {
                db.createStatement().execute(params.get("perintah"));
                return new JSONObject().put("success", 1);
            } catch (SQLException e) {
                return new JSONObject().put("success", 0);
            }
        }
        if (path.endsWith("/proses_reques.php")) {
            String judul = params.get("judul_lagu"), artis = params.get("artis_band"), imei = params.get("imei_update");
            if (!"add".equals(params.get("aksi")) || isEmpty(judul) || isEmpty(artis) || isEmpty(imei)) {
                return new JSONObject().put("success", 0);
            }
            PreparedStatement insert = db.prepareStatement(
                    "INSERT INTO trand_tbl_reques (judul_lagu, artis_band, imei_update) VALUES (?, ?, ?)");
            insert.setString(1, judul);
            insert.setString(2, artis);
            insert.setString(3, imei);
            insert.executeUpdate();
            return new JSONObject().put("success", 1);
        }
        return null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static JSONObject listed(String name, JSONArray rows) throws Exception {
        return rows.length() == 0 ? new JSONObject().put("success", 0)
                : new JSONObject().put("success", 1).put(name, rows);
    }

    private JSONArray rows(String sql, String... args) throws Exception {
        PreparedStatement query = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            query.setString(i + 1, args[i]);
        }
        JSONArray rows = new JSONArray();
        ResultSet rs = query.executeQuery();
        ResultSetMetaData meta = rs.getMetaData();
        while (rs.next()) {
            JSONObject row = new JSONObject();
            for (int c = 1; c <= meta.getColumnCount(); c++) {
                row.put(meta.getColumnLabel(c).toLowerCase(), rs.getString(c));
            }
            rows.put(row);
        }
        return rows;
    }

    /** The query string and a form body, URL-decoded. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String form = exchange.getRequestURI().getRawQuery() + "&"
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** gambar/RRGGBB.png: a small PNG of that one colour. */
    private static byte[] picture(String path) throws IOException {
        int rgb = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')), 16);
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
