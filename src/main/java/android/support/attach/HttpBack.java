/*
 * Receives an HTTP result as a status code, the raw body text and parsed Json.
 */
package android.support.attach;

import android.support.tool.Json;

public interface HttpBack {
    void run(int code, String body, Json json);
}
