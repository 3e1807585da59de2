/*
 * Chainable wrapper around an OkHttp request builder. Body methods set the HTTP method and record
 * a text summary in data, and url + data serves as the cache key. start() executes the request
 * synchronously. If onEndResponse is set, it receives the raw Response (or null on failure) and
 * the other hooks are skipped. Otherwise onCacheTrigger writes successful bodies to the cache,
 * falls back to the cache on failure, and hands the result to onEnd, through Thread.runUI when a
 * context was given.
 */
package android.support.tool;

import android.content.Context;
import android.support.attach.Call;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

public class HttpPost { // For [OK Http] Object
    public static final String AUTHOR = "sample_author";
    /**
     * JSON is used for Json and JSONArray bodies; TEXT is used for plain string bodies.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType TEXT = MediaType.parse("text/plain");
    private Context context;
    private OnCacheRead onCacheRead;
    private Call<HttpPost> onCacheRecover;
    private Call<HttpPost> onCacheSuccess;
    private OnCacheWrite onCacheWrite;
    private Call<Response> onEndResponse;
    private Call<String> onEnd;

    /**
     * A readable summary of the last body set; methods taking a raw RequestBody leave it
     * unchanged, so their cache key keeps the earlier value, "" at first.
     */
    public String data = "";
    /**
     * Only a record for display; the real headers live on builder.
     */
    public String header = "";
    public String url;

    protected Request.Builder builder;
    protected OkHttpClient okHttpClient;

    /**
     * Each instance creates its own OkHttpClient, and the builder defaults to GET until a body
     * method is called.
     */
    public HttpPost(String url) {
        this.url = url;
        this.okHttpClient = new OkHttpClient();
        this.builder = new Request.Builder().url(url);
    }


    /**
     * Changes both the target and the cache key, and keeps the method, headers and body already
     * set.
     */
    public void url(String url){
        this.url = url;
        this.builder.url(url);
    }

    public HttpPost post(byte[] bytes) {
        // Records only the size, for example 1024 bytes gives "{bytes-size:1024}".
        this.data = "{bytes-size:" + bytes.length + "}";
        RequestBody requestBody = RequestBody.create(STREAM, bytes);
        this.builder.post(requestBody);
        return this;
    }

    public HttpPost post(String key, String fileName, byte[] bytes) {
        this.data = "{" + key + "=bytes:" + fileName + "}";
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(key, fileName, RequestBody.create(STREAM, bytes))
                .build();
        this.builder.post(requestBody);
        return this;
    }

    public HttpPost post(File file) {
        this.data = "{path:" + file.getPath() + "}";
        RequestBody requestBody = RequestBody.create(STREAM, file);
        this.builder.post(requestBody);
        return this;
    }

    public HttpPost post(String key, File file) {
        this.data = "{" + key + "=path:" + file.getPath() + "}";
        RequestBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(key, file.getName(), RequestBody.create(STREAM, file))
                .build();
        this.builder.post(multipartBody);
        return this;
    }

    public HttpPost post(String key, ArrayList<File> files) {
        this.data = "{" + key + "=path:" + files.toString() + "}";
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            // Every file goes under the same field name; an empty list makes build() throw, since
            // a multipart body needs at least one part.
            requestBodyBuilder.addFormDataPart(key, file.getName(), RequestBody.create(STREAM, file));
        }
        MultipartBody multipartBody = requestBodyBuilder.build();
        this.builder.post(multipartBody);
        return this;
    }

    public HttpPost post(RequestBody body) {
        this.builder.post(body);
        return this;
    }

    public HttpPost post(Json json) {
        this.data = json.toString();
        RequestBody requestBody = RequestBody.create(JSON, json.toString());
        this.builder.post(requestBody);
        return this;
    }

    public HttpPost post(String json) {
        this.data = json;
        // Sent as text/plain, not application/json.
        RequestBody requestBody = RequestBody.create(TEXT, json);
        this.builder.post(requestBody);
        return this;
    }

    public HttpPost put(Json json) {
        this.data = json.toString();
        RequestBody requestBody = RequestBody.create(JSON, json.toString());
        this.builder.put(requestBody);
        return this;
    }

    public HttpPost post(JSONArray jsonArray) {
        this.data = jsonArray.toString();
        RequestBody requestBody = RequestBody.create(JSON, jsonArray.toString());
        this.builder.post(requestBody);
        return this;
    }

    public HttpPost put(RequestBody body) {
        this.builder.put(body);
        return this;
    }

    public HttpPost get() {
        this.builder.get();
        return this;
    }

    public HttpPost delete() {
        this.builder.delete();
        return this;
    }

    public HttpPost delete(RequestBody body) {
        this.builder.delete(body);
        return this;
    }

    public HttpPost patch(RequestBody body) {
        this.builder.patch(body);
        return this;
    }

    public HttpPost onBuilder(OnBuilder onBuilder) {
        onBuilder.run(this, this.builder);
        return this;
    }

    public HttpPost header(Map<String, String> headers) {
        // addHeader appends, so repeated calls accumulate headers; entries with a null key or
        // value are skipped.
        this.header = headers.toString();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if(entry.getKey() != null && entry.getValue() != null)
                this.builder.addHeader(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public HttpPost header(HttpMap map) {
        return header((Map) map);
    }

    public HttpPost post(Map<String, String> keys) {
        String body = null;
        // FormBody sends each key and value URL-encoded, and an empty map as an empty body.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : keys.entrySet()) {
            // data is built without URL encoding, so {a=1, b=x y} gives "a=1&b=x y". An empty map
            // leaves data null, and the cache key becomes url + "null".
            body = (body == null ? "" : body+"&") + entry.getKey() + "=" + entry.getValue();
            // String.valueOf turns a null key or value into the text "null".
            form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        this.data = body;
        this.builder.post(form.build());
        return this;
    }

    public HttpPost post(HttpMap map) {
        return post((Map) map);
    }

    public HttpPost onCacheRead(OnCacheRead cacheRead) {
        this.onCacheRead = cacheRead;
        return this;
    }

    public HttpPost onCacheSuccess(Call<HttpPost> call) {
        this.onCacheSuccess = call;
        return this;
    }

    public HttpPost onCacheRecover(Call<HttpPost> call) {
        this.onCacheRecover = call;
        return this;
    }

    public HttpPost onCacheWrite(OnCacheWrite cacheWrite) {
        this.onCacheWrite = cacheWrite;
        return this;
    }

    public HttpPost onEnd(Call<String> call) {
        return onEnd(null, call);
    }

    public HttpPost onEnd(Context context, Call<String> call) {
        this.context = context;
        this.onEnd = call;
        return this;
    }

    public HttpPost onEndResponse(Call<Response> call) {
        this.onEndResponse = call;
        return this;
    }

    public HttpPost start() {
        try {
            // Any HTTP status, including error codes, reaches the body path; only an IOException
            // leads to the catch branch.
            Response response = this.okHttpClient.newCall(this.builder.build()).execute();
            // With onEndResponse set, the cache hooks and onEnd are bypassed.
            if (this.onEndResponse == null) {
                return onCacheTrigger(response.body().string());
            }
            this.onEndResponse.run(response);
            return this;
        } catch (IOException e) {
            e.printStackTrace();
            if (this.onEndResponse == null) {
                return onCacheTrigger(null);
            }
            // On failure onEndResponse receives null, not a Response.
            this.onEndResponse.run(null);
            return this;
        }
    }

    public HttpPost startThread() {
        // Hands start() to the run() method of a Thread subclass and returns this for chaining.
        new Thread() {
            @Override
            public void run() {
                HttpPost.this.start();
            }
        }.start();
        return this;
    }

    private void onEndTrigger(final String body) {
        // With no context, onEnd runs on the thread that executed start().
        if (this.context == null) {
            this.onEnd.run(body);
        } else {
            Thread.runUI(this.context, new Runnable() {
                @Override
                public void run() {
                    HttpPost.this.onEnd.run(body);
                }
            });
        }
    }

    private HttpPost onCacheTrigger(String body) {
        // Only a real response body is cached; a failed request never overwrites the cache.
        if (!(this.onCacheWrite == null || body == null)) {
            this.onCacheWrite.write(this.url+this.data, body);
        }
        if (this.onCacheRead != null) {
            // A null body means the request failed: the cache is read, and onCacheSuccess runs
            // only if the cache returned something.
            if (body == null) {
                body = this.onCacheRead.read(this.url+this.data);
                if (!(body == null || this.onCacheSuccess == null)) {
                    this.onCacheSuccess.run(this);
                }
            } else if (this.onCacheRecover != null) {
                this.onCacheRecover.run(this);
            }
        }
        // onEnd receives the live body, the cached body, or null when both are missing.
        if (this.onEnd != null) {
            onEndTrigger(body);
        }
        return this;
    }

    public static class HttpMap extends HashMap<String, String> {
        /**
         * Puts the entry and returns the map, so entries can be chained before passing it to
         * header or post.
         */
        public HttpMap p(String key, String value) {
            put(key, value);
            return this;
        }
    }

    public interface OnCacheRead {
        /**
         * The key is url + data, the same string passed to OnCacheWrite.write.
         */
        String read(String key);
    }

    public interface OnCacheWrite {
        void write(String url, String json);
    }

    public interface OnBuilder {
        /**
         * Gets direct access to the builder, for example to add settings that these methods do not
         * cover.
         */
        void run(HttpPost httpPost, Request.Builder builder);
    }
}
