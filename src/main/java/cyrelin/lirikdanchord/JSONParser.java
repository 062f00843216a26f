/*
 * Builds a URL-encoded form from the name/value pairs, sends it either as a POST body or after a
 * "?" in the URL, reads the whole answer as UTF-8 text and parses it as one JSONObject. Connection
 * and HTTP failures reach the caller as IOException, and a body that is not a JSON object as
 * JSONException.
 */
package cyrelin.lirikdanchord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request to the web server and reads its answer as a JSON object.
 */
public class JSONParser {

    // "GET" sends the params in the query string, "POST" as a form body
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params)
            throws IOException, JSONException {
        // Example: pairs (perintah, "a b") and (x, null) give "perintah=a+b&x=", since URLEncoder
        // turns a space into '+'.
        StringBuilder query = new StringBuilder();
        for (NameValuePair param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            // a null value goes as an empty value
            String value = param.getValue() == null ? "" : param.getValue();
            query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }

        HttpURLConnection conn;
        // Only the exact, case-sensitive "POST" writes a body; any other method, "post" included,
        // takes the GET branch.
        if (method.equals("POST")) {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(query.toString().getBytes("UTF-8"));
            out.close();
        } else {
            // With no params the URL still ends in a bare "?".
            conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
        }

        try {
            // For an HTTP error status getInputStream throws an IOException, so a 404 or 500
            // answer never gets parsed as JSON.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The whole body is gathered in memory in 4096-byte reads before parsing.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            // Runs after reading or parsing, whether it succeeds or throws; a failure while
            // writing the POST body happens before this try.
            conn.disconnect();
        }
    }
}
