// Stand-in for Volley's com.android.volley.RequestQueue: sends each request with HttpURLConnection on a worker
// thread and delivers the answer or the error on the main looper. Hosts named in volley-hosts.properties (on the
// class path) are sent over plain http to the address given there.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final Properties hosts = new Properties();
    private final Cache cache = new Cache();
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "volley-network");
        t.setDaemon(true);
        return t;
    });

    public RequestQueue() {
        try (InputStream in = RequestQueue.class.getClassLoader().getResourceAsStream("volley-hosts.properties")) {
            if (in != null) {
                hosts.load(in);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Cache getCache() {
        return cache;
    }

    /**
     * The request is sent at once on one of four worker threads. Volley's queue handles requests
     * only after start() and can answer a cacheable request from its cache, but this one never
     * caches.
     */
    public <T> Request<T> add(final Request<T> request) {
        executor.execute(() -> send(request));
        return request;
    }

    private <T> void send(final Request<T> request) {
        while (true) {
            try {
                final T answer = perform(request);
                post(() -> request.deliverResponse(answer));
                return;
            } catch (SocketTimeoutException e) {
                try {
                    request.retryPolicy.retry(new VolleyError(e));
                } catch (final VolleyError error) {
                    post(() -> request.deliverError(error));
                    return;
                }
            } catch (final VolleyError error) {
                post(() -> request.deliverError(error));
                return;
            } catch (Exception e) {
                final VolleyError error = new VolleyError(e);
                post(() -> request.deliverError(error));
                return;
            }
        }
    }

    private <T> T perform(Request<T> request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) redirect(new URL(request.url)).openConnection();
        try {
            int timeout = request.retryPolicy.getCurrentTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.method == Request.Method.POST) {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            // Any status outside 200 to 299 fails as a plain VolleyError carrying only this
            // message, where Volley throws error subclasses such as ServerError or
            // AuthFailureError that carry the network response.
            if (status < 200 || status > 299) {
                throw new VolleyError("HTTP " + status + " from " + request.url);
            }
            byte[] data;
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            }
            return request.parseResponse(data, charsetOf(connection.getContentType()));
        } finally {
            connection.disconnect();
        }
    }

    private URL redirect(URL url) throws IOException {
        String address = hosts.getProperty(url.getHost());
        return address == null ? url : new URL("http://" + address + url.getFile());
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
