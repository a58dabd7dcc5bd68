/*
 * Runs PreinstallRequestWorker against a local HTTP server whose answer depends on the request
 * path, and checks the work's final state and output data. For /preinstall, the server returns 200
 * only when the sign parameter matches the MD5 of the other parameters plus the app key and system
 * is "go". Other paths give fixed codes: 404 for /missing and 418 for everything else. This lets
 * each test pick the worker's success, failure or retry branch.
 */
package com.mi.globallayout.remote.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import androidx.work.Data;
import androidx.work.WorkInfo;

import com.mi.globallayout.WorkRuns;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class PreinstallRequestWorkerTest {

    private HttpServer server;

    /** Answers /preinstall with 200 when the query's sign is the MD5 of the rest and the key. */
    @Before
    public void freshWorkManager() throws Exception {
        // Puts WorkRuns back to its reset state, so work left by an earlier test does not affect
        // this one.
        WorkRuns.reset();
    }

    @Before
    public void startServer() throws Exception {
        String key = RuntimeEnvironment.getApplication().getString(0x7f0b000c);
        // Port 0 lets the system choose a free port, which request() reads back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The TreeMap sorts parameter names, so the signed text does not depend on query
            // order. For example, system=go&a=1&sign=S gives "a=1&system=go&key=K".
            Map<String, String> params = new TreeMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                // The split happens at the first '=', and the raw query keeps values
                // percent-encoded, so the digest covers the bytes exactly as they were sent.
                params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            // The sign is removed before the source is built, because it cannot be part of the
            // text it signs.
            String sign = params.remove("sign");
            StringBuilder source = new StringBuilder();
            params.forEach((name, value) -> source.append(name).append('=').append(value).append('&'));
            source.append("key=").append(key);
            int code;
            switch (exchange.getRequestURI().getPath()) {
                case "/preinstall":
                    code = sign.equals(md5(source.toString())) && "go".equals(params.get("system")) ? 200 : 400;
                    break;
                case "/missing":
                    code = 404;
                    break;
                default:
                    code = 418;
            }
            // Every status code gets the same JSON body, so the tests tell outcomes apart by code
            // alone.
            byte[] body = "{\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private WorkInfo request(String path) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // Enqueues the worker with the URL under "preinstall_url" and returns the WorkInfo once
        // WorkRuns.await gives it back.
        return WorkRuns.await(WorkRuns.enqueue(PreinstallRequestWorker.class,
                new Data.Builder().putString("preinstall_url", url).build()), 1);
    }

    private static String md5(String source) {
        try {
            return HexFormat.of().formatHex(
                    MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void signedRequestSucceedsWithTheResponseData() throws Exception {
        WorkInfo info = request("/preinstall");
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        assertEquals("{\"data\":{}}", info.getOutputData().getString("response_data"));
    }

    @Test
    public void retryableCodeFailsWithTheErrorCode() throws Exception {
        WorkInfo info = request("/missing");
        assertEquals(WorkInfo.State.FAILED, info.getState());
        assertEquals(404, info.getOutputData().getInt("error_code", 0));
    }

    @Test
    public void unlistedCodeIsRetried() throws Exception {
        // A 418 answer is expected to leave the work ENQUEUED after one attempt, meaning it is
        // rescheduled rather than failed.
        WorkInfo info = request("/teapot");
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(1, info.getRunAttemptCount());
    }

    @Test
    public void networkLostAfterARequestIsRetried() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, request("/preinstall").getState());
        // Clearing the active network only after a first successful run shows that the second
        // request, not the setup, is the one retried.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        WorkInfo info = request("/preinstall");
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(1, info.getRunAttemptCount());
    }
}
