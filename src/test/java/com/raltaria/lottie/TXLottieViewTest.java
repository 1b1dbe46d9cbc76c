/*
 * Tests TXLottieView's page methods against a real LottieAnimationView. Before each test,
 * PluginExample.show builds a new component in an activity and collects its fired events in
 * events. Each test calls playAnimation, pause, resume, cancel, setImageAssetsFolder, addEvent or
 * removeEvent, and then checks the view. Main-looper work runs only when idle or idleWhile drains
 * it, so a test can check the state both before and after an animation has run.
 */
package com.raltaria.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TXLottieViewTest {
    /**
     * An absolute file path; playsFromAnAssetName passes a bare name instead.
     */
    private static final String FILE = new File("src/test/assets/a.json").getAbsolutePath();
    private final List<String> events = new ArrayList<>();
    private TXLottieView component;
    private LottieAnimationView view;

    @Before
    public void showComponent() {
        component = PluginExample.show(events::add);
        view = component.getHostView();
    }

    private void play(String filePath) {
        component.playAnimation(new JSONObject().fluentPut("filePath", filePath));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsFromFilePathToTheEnd() {
        play(FILE);
        assertNotNull(view.getComposition());
        assertTrue(view.isAnimating());
        // Runs the queued main-looper work, after which the animation is expected to have ended at
        // progress 1.
        idle();
        assertFalse(view.isAnimating());
        assertEquals(1f, view.getProgress(), 0f);
    }

    @Test
    public void playsFromAnAssetName() {
        play("a.json");
        assertNotNull(view.getComposition());
        assertTrue(view.isAnimating());
    }

    @Test
    public void playsFromAUrl() throws Exception {
        play(LottieModelTest.serve() + "a.json");
        // A URL composition loads in the background, so the test waits until it is set.
        PluginExample.idleWhile(() -> view.getComposition() == null);
        assertEquals(1f, view.getProgress(), 0f);
    }

    @Test
    public void optionsSetRepeatAndScaleAndAnEmptyOrMissingPathLoadsNothing() {
        // An empty filePath loads nothing, but the options still apply: loop false gives repeat
        // count 0, and ScaleToFill gives FIT_XY.
        component.playAnimation(new JSONObject().fluentPut("filePath", "").fluentPut("contentModel", "ScaleToFill").fluentPut("loop", false));
        assertEquals(0, view.getRepeatCount());
        assertEquals(ImageView.ScaleType.FIT_XY, view.getScaleType());
        // A path that doesn't exist leaves the composition null.
        play(FILE + ".missing");
        assertNull(view.getComposition());
        component.playAnimation(new JSONObject().fluentPut("filePath", "").fluentPut("contentModel", "Center"));
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
        ValueAnimator[] animator = new ValueAnimator[1];
        // With loop true, the repeat count is checked on the animator that is running, captured
        // from its first update.
        view.addAnimatorUpdateListener(playing -> animator[0] = playing);
        component.playAnimation(new JSONObject().fluentPut("filePath", FILE).fluentPut("contentModel", "AspectFill").fluentPut("loop", true));
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
        assertEquals(LottieDrawable.INFINITE, shadowOf(animator[0]).getActualRepeatCount());
    }

    @Test
    public void pauseResumeAndCancelStopAndRestartPlaying() {
        play(FILE);
        component.pauseAnimation();
        assertFalse(view.isAnimating());
        component.resumeAnimation();
        assertTrue(view.isAnimating());
        component.cancelAnimation();
        assertFalse(view.isAnimating());
    }

    @Test
    public void setsTheImageAssetsFolder() {
        component.setImageAssetsFolder("images/");
        assertEquals("images/", view.getImageAssetsFolder());
    }

    @Test
    public void statechangeFiresAtTheEndOnlyWhileAdded() {
        component.addEvent("statechange");
        play(FILE);
        idle();
        // The text comes from show: "statechange", a space, then the params map, with detail.type
        // set to onAnimationEnd.
        assertEquals(List.of("statechange {\"detail\":{\"type\":\"onAnimationEnd\"}}"), events);
        component.removeEvent("statechange");
        play(FILE);
        idle();
        // Once removed, the second play's end adds no event, so only the first one remains.
        assertEquals(1, events.size());
    }
}
