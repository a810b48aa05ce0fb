/*
 * Joins request parameters into a query string in the map's own iteration order.
 */
package util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class NetworkUtils {

    // "k=v&k2=v2", each key and value URL-encoded as UTF-8.
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes before every pair except the first, so an empty map gives an
            // empty string.
            if (query.length() > 0) {
                query.append("&");
            }
            // URLEncoder uses form encoding, so a space becomes "+" and "é" becomes "%C3%A9".
            query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8));
            query.append("=");
            query.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return query.toString();
    }
}
