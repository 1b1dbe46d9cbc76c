/*
 * Tests that LottieModel.downloadUrls saves every comma-separated URL into the external Download
 * folder and reports each one through its callback. serve starts a loopback HTTP server with the
 * test animation. download collects the callback payloads into saved, keyed by their "url" field,
 * and drains the main looper until the expected count arrives. JUnit makes a new instance for each
 * test, so saved starts empty every time.
 */
package com.raltaria.lottie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LottieModelTest {
    private static final Path ANIMATION = Path.of("src/test/assets/a.json");
    /**
     * Keyed by the reported URL, so a URL that appears twice collapses to one entry, and a
     * download waiting for both would run to idleWhile's time limit.
     */
    private final Map<String, JSONObject> saved = new HashMap<>();

    /** Serves the test animation on loopback, with no length for /chunked…; returns the base URL. */
    static String serve() throws Exception {
        byte[] body = Files.readAllBytes(ANIMATION);
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // With com.sun.net.httpserver, a response length of 0 means chunked transfer encoding,
            // so /chunked… paths arrive with no Content-Length.
            exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().startsWith("/chunked") ? 0 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void download(String urls, int expected) throws Exception {
        new LottieModel().downloadUrls(urls, data -> saved.put(((JSONObject) data).getString("url"), (JSONObject) data));
        // idleWhile gives up after 200 rounds of 50 ms, so a missing callback shows up as a failed
        // assert rather than a hang.
        PluginExample.idleWhile(() -> saved.size() < expected);
    }

    @Test
    public void downloadsEachUrlWithOrWithoutLengthWhileAMalformedOneFailsAlone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String base = serve();
        // Three items, the middle one malformed: each gets its own callback, so 3 are awaited.
        download(base + "a.json,not a url," + base + "chunked.json", 3);
        assertTrue(saved.get("not a url").containsKey("error"));
        File folder = new File(Environment.getExternalStorageDirectory(), "Download").getCanonicalFile();
        for (String url : new String[] {"a.json", "chunked.json"}) {
            File file = new File(folder, url);
            // Results are keyed by the full URL, while the file takes the name of the last path
            // segment.
            assertEquals(file.getPath(), saved.get(base + url).get("filePath"));
            assertArrayEquals(Files.readAllBytes(ANIMATION), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void writesNothingWhenStorageIsNotMounted() throws Exception {
        // Storage is never set to mounted here, and no callback is expected, so idleWhile waits
        // through all its rounds before the asserts run.
        download(serve() + "a.json", 1);
        assertTrue(saved.isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download").exists());
    }
}
