/*
 * Runs JSON HTTP exchanges off the main thread. requestJson queues work on the TaskExecutor pool,
 * request builds and sends the connection, and the parsed reply is posted back through a Handler
 * bound to the main looper. Every failure becomes a null response, so a callback sees only a
 * parsed object or null. These failures include a bad URL, a timeout, a status other than 200 and
 * a body that is not a JSON object.
 */
package com.alteto.reportsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.shared.android.core.utils.thread.TaskExecutor;

import org.json.JSONObject;

/**
 * JSON over HTTP: a GET, or a POST of the params when there are any. The request runs on a
 * background thread; the answer, or null when the request or its parsing failed, reaches the
 * callback on the main thread.
 */
public class HttpUtils {

    public interface Callback<T> {
        void onResponse(T response);
    }

    public static void requestJson(Context context, final String url, final JSONObject params, final Callback<JSONObject> callback) {
        // The Handler is bound to the main looper, not to the calling thread's looper, so
        // requestJson works from any thread, including one with no looper.
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    // The catch covers the whole exchange. That includes the IOException thrown
                    // for a status other than 200 and the JSONException of a body that is not a
                    // JSON object.
                    answer = new JSONObject(request(url, params));
                } catch (Exception e) {
                    LogUtils.logInfo(HttpUtils.class, "请求失败：" + url + " " + e);
                    answer = null;
                }
                // A final copy is needed because the inner Runnable may capture only effectively
                // final locals, and answer is assigned on two paths.
                final JSONObject response = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        });
    }

    private static String request(String url, JSONObject params) throws Exception {
        // quote the characters a URL may not hold, such as a raw JSON query, as Android's HTTP stack does
        URL raw = new URL(url);
        // getPort gives -1 when the URL names no port, and the URI constructor takes -1 to mean
        // none, so the port passes through unchanged.
        URL quoted = new URI(raw.getProtocol(), raw.getUserInfo(), raw.getHost(), raw.getPort(), raw.getPath(),
                raw.getQuery(), raw.getRef()).toURL();
        HttpURLConnection connection = (HttpURLConnection) quoted.openConnection();
        try {
            // Both timeouts are 10 seconds. A stalled server ends in a SocketTimeoutException,
            // which reaches the caller as a null answer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // With params the request becomes a POST, because setDoOutput makes HttpURLConnection
            // switch from GET. Without params it stays a GET with no body.
            if (params != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Only 200 counts as success. Other 2xx codes such as 201 or 204 also fail and give a
            // null answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // The whole body is read into memory and decoded as UTF-8, whatever charset the server
            // names.
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
