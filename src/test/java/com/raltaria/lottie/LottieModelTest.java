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
    private final Map<String, String> saved = new HashMap<>();

    /** Serves the test animation at every path on loopback; returns the base URL. */
    static String serve() throws Exception {
        byte[] body = Files.readAllBytes(ANIMATION);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void download(String urls, int expected) throws Exception {
        new LottieModel().downloadUrls(urls, data -> saved.put(((JSONObject) data).getString("url"), ((JSONObject) data).getString("filePath")));
        PluginExample.idleWhile(() -> saved.size() < expected);
    }

    @Test
    public void downloadsEachUrlWhileAMalformedOneFailsAlone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String base = serve();
        download(base + "a.json,not a url," + base + "b.json", 2);
        File folder = new File(Environment.getExternalStorageDirectory(), "Download").getCanonicalFile();
        assertEquals(Map.of(base + "a.json", folder + "/a.json", base + "b.json", folder + "/b.json"), saved);
        for (String file : saved.values()) {
            assertArrayEquals(Files.readAllBytes(ANIMATION), Files.readAllBytes(Path.of(file)));
        }
    }

    @Test
    public void writesNothingWhenStorageIsNotMounted() throws Exception {
        download(serve() + "a.json", 1);
        assertTrue(saved.isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download").exists());
    }
}
