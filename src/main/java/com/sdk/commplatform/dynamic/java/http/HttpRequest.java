/*
 * Every request is built in post, which merges HttpHeadConfig's common fields with the caller's,
 * form-encodes them in UTF-8, and POSTs them with a 10 s connect timeout and a 15 s read timeout.
 * send runs post on a new thread and parses the common Head with XmlModelParser. HTTP or parse
 * errors, timeouts, connect errors and a non-zero errorCode go to the HttpCallback; everything
 * else goes to the ResultHandler. postSync makes one request on the caller's thread without this
 * sorting.
 */
package com.sdk.commplatform.dynamic.java.http;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The one request path: a form POST to {server}/tpf/i/{action}.action with the common fields of HttpHeadConfig,
 * on a worker thread; errors go to the HttpCallback, answers with errorCode 0 to the operation's ResultHandler.
 */
public class HttpRequest {

    /** Decides an answer whose errorCode is 0, by its resultCode; runs on the worker thread. */
    public interface ResultHandler {
        /**
         * Always called on the request's own new thread, so any UI changes must be posted to the
         * main thread.
         */
        void handle(int resultCode, byte[] xml);
    }

    /** Takes the body of an answer with resultCode 0 (java.util.function's interfaces need Android 24). */
    public interface Ok {
        void accept(byte[] xml);
    }

    /** Takes a resultCode other than 0. */
    public interface Failed {
        void accept(int resultCode);
    }

    /** The common part of every answer. */
    static class Head {
        /**
         * An errorCode of 0 lets send pass resultCode on. Any other value goes to
         * onCommonInterfaceError together with errorMsg.
         */
        public int errorCode;
        public String errorMsg;
        public int resultCode;
    }

    /** Sends the request on a worker thread; cb's error methods get the action as their tag. */
    public static void send(String action, Map<String, String> params, HttpCallback cb, ResultHandler handler) {
        new Thread(() -> {
            byte[] xml;
            Head head;
            try {
                HttpURLConnection connection = post(action, params);
                int status = connection.getResponseCode();
                // Any status other than 200 ends here with onHttpError, before the body is read.
                if (status != HttpURLConnection.HTTP_OK) {
                    Logger.d("NdCommplatform", action + " | http status " + status);
                    cb.onHttpError(action, status);
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    xml = readAll(in);
                }
                try {
                    // Only an IllegalArgumentException from the parser counts as a bad answer. It
                    // is reported as an HTTP error with status 200.
                    head = XmlModelParser.parse(xml, Head.class);
                } catch (IllegalArgumentException e) {
                    Logger.e("NdCommplatform", action + " | bad answer", e);
                    cb.onHttpError(action, status);
                    return;
                }
            } catch (SocketTimeoutException e) {
                Logger.d("NdCommplatform", action + " | timeout");
                cb.onRequestTimeout(action);
                return;
            } catch (IOException e) {
                Logger.d("NdCommplatform", action + " | connect error " + e);
                // The code passed is always -1. The exception itself is only logged.
                cb.onConnectError(action, -1);
                return;
            }
            if (head.errorCode != 0) {
                Logger.d("NdCommplatform", action + " | errorCode " + head.errorCode + " " + head.errorMsg);
                // The boolean that the callback returns is not used here.
                cb.onCommonInterfaceError(action, head.errorCode, head.errorMsg);
                return;
            }
            handler.handle(head.resultCode, xml);
        }, "http-" + action).start();
    }

    /** Sends the request; an answer with resultCode 0 goes to ok, any other resultCode to failed. */
    public static void send(String action, Map<String, String> params, HttpCallback cb, Ok ok, Failed failed) {
        // Example: resultCode 0 calls ok with the body, and resultCode 3 calls failed(3).
        send(action, params, cb, (code, xml) -> {
            if (code == 0) {
                ok.accept(xml);
            } else {
                failed.accept(code);
            }
        });
    }

    /** Sends the request on the calling thread and returns the answer's body; a status other than 200 throws. */
    public static String postSync(String action, Map<String, String> params) throws IOException {
        // Unlike send, this does no timeout or errorCode sorting. Every failure is an IOException,
        // and the answer is returned whole whatever its errorCode.
        HttpURLConnection connection = post(action, params);
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException(action + " | http status " + status);
        }
        try (InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8 regardless of the charset the answer declares.
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** The rest of a stream (InputStream.readAllBytes needs Android 33). */
    public static byte[] readAll(InputStream in) throws IOException {
        // Reads until the end of the stream and does not close in, which the caller owns.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Request fields from a model's public fields (null as ""). */
    public static Map<String, String> fields(Object model) {
        Map<String, String> fields = new LinkedHashMap<>();
        // getFields returns public fields only, inherited ones included, in an order the JVM does
        // not fix. The LinkedHashMap keeps whatever order it gets.
        for (Field field : model.getClass().getFields()) {
            try {
                fields.put(field.getName(), Objects.toString(field.get(model), ""));
            } catch (IllegalAccessException e) {
                // Rethrown unchecked so that callers need not handle it.
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }

    /** Request fields from name, value pairs. */
    public static Map<String, String> params(String... namesAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        // Pairs are read two at a time, so an odd count makes the last name read past the array
        // and throw. A repeated name keeps its first position but takes the last value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    private static HttpURLConnection post(String action, Map<String, String> params) throws IOException {
        // The common fields go in first, so putAll lets the caller's fields of the same name
        // replace them while keeping the common fields' positions.
        Map<String, String> all = params("appID", HttpHeadConfig.getAppID(), "channel", HttpHeadConfig.getChannel(),
                "version", HttpHeadConfig.getVersion(), "token", HttpHeadConfig.getSessionToken(),
                "authToken", HttpHeadConfig.getAuthToken());
        all.putAll(params);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            // Example: {a=1, b=x y} becomes a=1&b=x+y. Null values are sent empty.
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        Logger.d("NdCommplatform", "request " + action);
        // Example: for the action init, the request goes to the ServerUrl base followed by
        // /tpf/i/init.action.
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrl.getPortalONEHttpAddr() + "/tpf/i/" + action + ".action")
                .openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Writing the body sends the request. The caller gets the open connection and reads the
        // response itself.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }
}
