/*
 * Weex module that downloads a comma-separated list of URLs into the Download folder on external
 * storage, using one background thread per URL, and reports each saved file or failure to a
 * JavaScript callback. Every download thread reads the same callback field. Calling downloadUrls
 * again therefore sends results of downloads still running to the newer callback. Results are
 * posted through a main-looper Handler, so the callback always runs on the UI thread.
 */
package com.raltaria.lottie;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LottieModel extends WXSDKEngine.DestroyableModule {

    /**
     * Replaced on every downloadUrls call, and read only when a result is posted, not when a
     * download starts.
     */
    private JSCallback callback;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @JSMethod
    public void downloadUrls(String urls, JSCallback callback) {
        this.callback = callback;
        // Splits on commas only, with no trimming. An empty urls string yields one empty entry,
        // which new URL rejects, so it is reported as an error.
        for (String url : urls.split(",")) {
            downFile(url);
        }
    }

    private void downFile(final String urlString) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String sdStatus = Environment.getExternalStorageState();
                    // An unmounted card ends the thread quietly, so no result or error reaches the
                    // callback for this URL.
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }

                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    Log.e("TAG", "conn" + conn.getInputStream());
                    InputStream is = conn.getInputStream();
                    createSDDir("Download");
                    // Names the file after the last path segment, so …/a/anim.json becomes
                    // Download/anim.json, overwriting any file of that name.
                    final File file = new File(Environment.getExternalStorageDirectory().getCanonicalFile() + "/Download/" + urlString.substring(urlString.lastIndexOf("/") + 1));
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    long total = conn.getContentLength();
                    long current = 0;
                    int len = 0;
                    // The length is -1 when the server sends none. With a known length of 2048,
                    // two 1024-byte reads give progress 50, then 100, and the next -1 ends the
                    // loop. With a length of -1, those reads give negative progress. The -1 pass
                    // then sets total to 2048 and writes nothing, giving exactly 100, and the
                    // following -1 exits because total is no longer negative.
                    while ((len = is.read(buffer)) != -1 || total < 0) {
                        if (len == -1) {
                            total = current;
                            len = 0;
                        }
                        fos.write(buffer, 0, len);
                        current += len;
                        // percentage of the content length (if unreported, all that came) received so far
                        final int progress = (int) ((current * 100.) / total);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only a pass that reaches exactly 100 reports success, as url
                                // plus filePath; lower progress values are dropped.
                                if (progress == 100) {
                                    JSONObject results = new JSONObject();
                                    try {
                                        results.put("url", urlString);
                                        results.put("filePath", file.toString());
                                        if (callback != null) {
                                            callback.invokeAndKeepAlive(results);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                    fos.close();
                    bis.close();
                    is.close();
                } catch (final Exception e) {
                    // Any failure, such as a malformed URL, a timeout or a write error, is
                    // reported as url plus the exception text.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject results = new JSONObject();
                            results.put("url", urlString);
                            results.put("error", e.toString());
                            if (callback != null) {
                                callback.invokeAndKeepAlive(results);
                            }
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Creates only the last directory level and ignores the mkdir result; downFile also discards
     * the returned File.
     */
    public File createSDDir(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" + dirName);
        dir.mkdir();
        return dir;
    }

    @Override
    public void destroy() {
    }
}
