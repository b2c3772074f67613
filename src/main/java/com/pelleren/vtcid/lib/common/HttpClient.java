package com.pelleren.vtcid.lib.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request string to the SDK server as the body of an HTTP POST to http://host:port/ and
 * returns the answer's body. Blocking: call it from a background thread.
 */
public final class HttpClient {
    private final String host;
    private final int port;
    private final int timeout;

    /**
     * The context and the two flags are taken for the callers' sake; this client does not use
     * them. timeout is in milliseconds, for both connecting and reading.
     */
    public HttpClient(Context context, String host, int port, boolean flag1, boolean flag2,
            int timeout) {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
    }

    /**
     * Returns the answer's body, or "" when the request fails in any way (no connection, an error
     * status, a timeout).
     */
    public String request(String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http", host, port, "/").openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                answer.write(buffer, 0, count);
            }
            in.close();
            return new String(answer.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
