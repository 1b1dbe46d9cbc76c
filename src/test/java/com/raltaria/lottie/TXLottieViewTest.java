package com.raltaria.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TXLottieViewTest {
    private final List<Object> events = new ArrayList<>();
    private TXLottieView component;
    private LottieAnimationView view;

    @Before
    public void showComponent() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        component = new TXLottieView(new WXSDKInstance(activity) {
            @Override
            public void fireEvent(String type, Map<String, Object> params) {
                events.add(type + params);
            }
        }, null, new BasicComponentData());
        component.createView();
        view = component.getHostView();
        activity.setContentView(view);
    }

    private void play(String filePath) {
        JSONObject param = new JSONObject();
        param.put("filePath", filePath);
        component.playAnimation(param);
    }

    @Test
    public void playsFromFilePathToTheEnd() {
        play(new File("src/test/assets/a.json").getAbsolutePath());
        assertNotNull(view.getComposition());
        assertTrue(view.isAnimating());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAnimating());
        assertEquals(1f, view.getProgress(), 0f);
    }
}
