/*
 * Extracts a single user or device identifier from an attendance HTTP request in one of four
 * shapes: JSON, form-encoded, query string, or ZK tab-separated lines. parseFromBody picks a
 * parser from the body's shape, and parseForIclockCdata tries the query string before the body.
 * Each parser returns the first match or null, and logs instead of throwing.
 */
package ir.brametor.shahrsportpos.Helpers.Zk;

import android.util.Log;

public final class ZkAttendanceBodyParser {

    private static final String TAG = "ZkAttendanceBodyParser";
    /**
     * Order matters only for JSON: keys are searched in this order, so a deviceId anywhere wins
     * over an earlier userid. Form and query parsing instead take the first matching pair in input
     * order, with keys compared case-insensitively.
     */
    private static final String[] DEVICE_ID_KEYS = {"deviceId", "userid", "userId", "uid"};

    private ZkAttendanceBodyParser() {
    }

    public static String parseFromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }

        try {
            for (String key : DEVICE_ID_KEYS) {
                String pattern = "\"" + key + "\"";
                // indexOf finds the first occurrence anywhere, including inside nested objects or
                // string values.
                int keyIndex = json.indexOf(pattern);
                if (keyIndex == -1) {
                    continue;
                }

                int colonIndex = json.indexOf(":", keyIndex);
                if (colonIndex == -1) {
                    continue;
                }

                int quoteStart = json.indexOf("\"", colonIndex);
                // Only a quote directly after the colon opens this key's value
                if (quoteStart != -1 && json.substring(colonIndex + 1, quoteStart).trim().isEmpty()) {
                    // A quoted value ends at the next quote; an escaped quote inside the value
                    // would cut it short.
                    int quoteEnd = json.indexOf("\"", quoteStart + 1);
                    if (quoteEnd != -1) {
                        return json.substring(quoteStart + 1, quoteEnd);
                    }
                }

                // Otherwise the value runs to the next comma or closing brace:
                // {"uid":42,"name":"a"} fails the quote test (the text between is "42,") and
                // yields "42". With a comma but no closing brace after the colon, endIndex is -1
                // and the key is skipped.
                int commaIndex = json.indexOf(",", colonIndex);
                int endBraceIndex = json.indexOf("}", colonIndex);
                int endIndex = (commaIndex == -1 || commaIndex > endBraceIndex) ? endBraceIndex : commaIndex;
                if (endIndex != -1) {
                    String value = json.substring(colonIndex + 1, endIndex).trim();
                    // Stray quotes are stripped; if nothing remains, the next key is tried.
                    value = value.replace("\"", "").trim();
                    if (!value.isEmpty()) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Error parsing JSON: " + e.getMessage());
        }

        return null;
    }

    public static String parseFromForm(String formData) {
        if (formData == null || formData.isEmpty()) {
            return null;
        }

        try {
            // Values are not URL-decoded, and pairs lacking "=" are skipped.
            for (String pair : formData.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length != 2) {
                    continue;
                }
                String key = kv[0].trim();
                String value = kv[1].trim();
                for (String deviceKey : DEVICE_ID_KEYS) {
                    if (deviceKey.equalsIgnoreCase(key)) {
                        // An empty value is still returned, so "uid=" gives "" rather than null.
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Error parsing form: " + e.getMessage());
        }

        return null;
    }

    public static String parseFromZkTabSeparated(String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }

        try {
            // Returns the first field of the first non-blank line, e.g. "1001\t0\t1" gives "1001".
            // A line without tabs returns the whole trimmed line.
            for (String line : body.split("\n")) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] parts = line.split("\t");
                if (parts.length > 0) {
                    String pin = parts[0].trim();
                    if (!pin.isEmpty()) {
                        Log.d(TAG, "Found PIN in ZK format: " + pin);
                        return pin;
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Error parsing ZK body: " + e.getMessage());
        }

        return null;
    }

    public static String parseFromQuery(String queryString) {
        if (queryString == null || queryString.isEmpty()) {
            return null;
        }

        try {
            for (String pair : queryString.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length != 2) {
                    continue;
                }
                String key = kv[0].trim();
                String value = kv[1].trim();
                for (String deviceKey : DEVICE_ID_KEYS) {
                    if (deviceKey.equalsIgnoreCase(key)) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Error parsing query: " + e.getMessage());
        }

        return null;
    }

    public static String parseFromBody(String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }

        String trimmed = body.trim();
        // A leading "{" commits to JSON; if no key is found, null is returned without trying the
        // other formats.
        if (trimmed.startsWith("{")) {
            return parseFromJson(body);
        }
        // A tab anywhere selects ZK parsing, and it falls through to form parsing only when every
        // line is blank.
        if (trimmed.contains("\t")) {
            String pin = parseFromZkTabSeparated(body);
            if (pin != null) {
                return pin;
            }
        }
        return parseFromForm(body);
    }

    /**
     * A non-blank query value wins. Otherwise, the body is tried, with a ZK retry that catches
     * bodies such as "1001" (no tab, no "="), which parseFromBody rejects.
     */
    public static String parseForIclockCdata(String queryString, String body) {
        String fromQuery = parseFromQuery(queryString);
        if (fromQuery != null && !fromQuery.trim().isEmpty()) {
            return fromQuery;
        }
        if (body != null && !body.isEmpty()) {
            String fromBody = parseFromBody(body);
            if (fromBody == null) {
                fromBody = parseFromZkTabSeparated(body);
            }
            return fromBody;
        }
        // Reached only with an empty body, this returns null or a blank query value such as ""
        // from "uid=".
        return fromQuery;
    }

    /**
     * Same as parseFromBody, with no query lookup and no extra ZK retry.
     */
    public static String parseForAttendance(String body) {
        return parseFromBody(body);
    }
}
