/*
 * A hand-run driver in the form of a Robolectric test, steered by system properties. "urls" runs
 * LottieModel downloads and prints each callback with the size of the saved file. "play" shows a
 * TXLottieView, plays the given JSON options, and prints the view's state after play, pause,
 * resume, running on and cancel. The WeChat entry activity is always resolved and started.
 * idleWhile and show are also used by LottieModelTest and TXLottieViewTest.
 */
package com.raltaria.lottie;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import quarizo.flowermi.cn.wxapi.WXEntryActivity;

/** Does the page runtime's part on the README start's inputs and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    private LottieAnimationView view;
    /**
     * Taken from the update listener on the first frame, so that print can read the repeat count
     * the animator actually uses.
     */
    private ValueAnimator animator;

    /**
     * The condition is checked before each sleep, so a false condition returns at once. Each round
     * sleeps 50 ms for background work and then runs the queued main-looper tasks. After 200
     * rounds it returns without failing.
     */
    static void idleWhile(BooleanSupplier waiting) throws InterruptedException {
        for (int i = 0; i < 200 && waiting.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Shows the component's view in an activity, as a page does; the page gets its events. */
    static TXLottieView show(Consumer<String> page) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The overridden fireEvent turns each event into "type params" text for the page consumer,
        // and the parent is null.
        TXLottieView component = new TXLottieView(new WXSDKInstance(activity) {
            @Override
            public void fireEvent(String type, Map<String, Object> params) {
                page.accept(type + " " + params);
            }
        }, null, new BasicComponentData());
        // Must come before getHostView, which returns null until createView has built the view.
        component.createView();
        activity.setContentView(component.getHostView());
        return component;
    }

    private void print(String step) {
        LottieComposition c = view.getComposition();
        // The composition stays null until a load finishes, for example while a URL is still
        // downloading; the repeat count falls back to the view's own value until the animator has
        // ticked.
        System.out.println(step + ": composition " + (c == null ? "none" : c.getBounds() + " frames " + c.getEndFrame())
                + ", animating " + view.isAnimating() + ", progress " + view.getProgress()
                + ", repeat " + (animator == null ? view.getRepeatCount() : shadowOf(animator).getActualRepeatCount())
                + ", scale " + view.getScaleType() + ", images " + view.getImageAssetsFolder());
    }

    @Test
    public void run() throws Exception {
        String urls = System.getProperty("urls");
        if (urls != null) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // A one-element array, so that the lambda can count down. It starts at the number of
            // comma-separated items, one callback each.
            int[] left = {urls.split(",").length};
            new LottieModel().downloadUrls(urls, data -> {
                left[0]--;
                // A payload with no filePath gives File("null"), which reports 0 bytes.
                System.out.println("callback " + data + ", " + new File("" + ((JSONObject) data).get("filePath")).length() + " bytes");
            });
            idleWhile(() -> left[0] > 0);
        }
        String play = System.getProperty("play");
        if (play != null) {
            TXLottieView component = show(event -> System.out.println("event " + event));
            view = component.getHostView();
            view.addAnimatorUpdateListener(playing -> animator = playing);
            component.addEvent("statechange");
            if (System.getProperty("imageAssetsFolder") != null) {
                component.setImageAssetsFolder(System.getProperty("imageAssetsFolder"));
            }
            component.playAnimation(JSON.parseObject(play));
            print("play");
            component.pauseAnimation();
            print("pause");
            component.resumeAnimation();
            print("resume");
            // && binds tighter than ||: it waits while playing, or while a URL play has not yet
            // loaded a composition. A looping animation stops this only at the round limit.
            idleWhile(() -> view.isAnimating() || view.getComposition() == null && play.contains("http"));
            print("run on");
            component.cancelAnimation();
            print("cancel");
        }
        // An explicit component, as an outside app would use to open the activity.
        Intent intent = new Intent().setComponent(new ComponentName("quarizo.flowermi.cn", WXEntryActivity.class.getName()));
        System.out.println("WeChat opens " + RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name
                + ", finishing " + Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }
}
