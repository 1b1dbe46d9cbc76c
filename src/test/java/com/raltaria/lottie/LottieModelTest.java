package com.raltaria.lottie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LottieModelTest {
    static final byte[] ANIMATION = readAnimation();
    private final List<JSONObject> results = new ArrayList<>();

    private static byte[] readAnimation() {
        try {
            return Files.readAllBytes(Paths.get("src/test/assets/a.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves the test animation for every path on loopback; returns the base URL. */
    static String serve() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, ANIMATION.length);
            exchange.getResponseBody().write(ANIMATION);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void download(String urls, int expected) throws InterruptedException {
        new LottieModel().downloadUrls(urls, data -> results.add((JSONObject) data));
        for (int i = 0; i < 40 && results.size() < expected; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsEachUrlWhileAMalformedOneFailsAlone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String base = serve();
        download(base + "a.json,not a url," + base + "b.json", 2);
        Set<String> urls = new HashSet<>();
        for (JSONObject result : results) {
            File file = new File(result.getString("filePath"));
            urls.add(result.getString("url"));
            assertEquals(base + file.getName(), result.getString("url"));
            assertEquals(new File(Environment.getExternalStorageDirectory(), "Download").getCanonicalFile(), file.getParentFile());
            assertArrayEquals(ANIMATION, Files.readAllBytes(file.toPath()));
        }
        assertEquals(Set.of(base + "a.json", base + "b.json"), urls);
    }

    @Test
    public void writesNothingWhenStorageIsNotMounted() throws Exception {
        download(serve() + "a.json", 1);
        assertTrue(results.isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download").exists());
    }
}
