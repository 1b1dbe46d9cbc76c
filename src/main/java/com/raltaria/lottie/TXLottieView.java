/*
 * Weex component that hosts a Lottie animation view. JavaScript picks the animation source,
 * scaling and looping, and can then pause, resume or cancel playback. The view's animator listener
 * fires a statechange event when an animation ends, but only while the page has a listener
 * registered, which addEvent and removeEvent track in a flag. Animations load from a remote URL,
 * from a local file read into a string, or from a bundled asset, chosen by the form of filePath.
 */
package com.raltaria.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TXLottieView extends WXComponent<LottieAnimationView> {
    /**
     * True only between addEvent and removeEvent for statechange, and checked at every animation
     * end.
     */
    private Boolean _statechange = false;
    public TXLottieView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public TXLottieView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData){
        super(instance, parent, basicComponentData);
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        if(type.equals("statechange")){
            _statechange = true;
        }
    }

    @Override
    public void removeEvent(String type) {
        super.removeEvent(type);
        if(type.equals("statechange")){
            _statechange = false;
        }
    }

    @Override
    protected LottieAnimationView initComponentHostView(Context context) {
        LottieAnimationView animationView = new LottieAnimationView(context);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                JSONObject param = new JSONObject();
                try {
                    param.put("type", "onAnimationEnd");
                    JSONObject paramData   = new JSONObject();
                    // JavaScript receives the event data as {detail: {type: "onAnimationEnd"}}.
                    paramData.put("detail" , param);
                    if(_statechange){
                        TXLottieView.this.fireEvent("statechange" , paramData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
      return animationView;
    }

    /**
     * Reads the whole file into one UTF-8 string. Any IOException, such as a missing file or one
     * over Integer.MAX_VALUE bytes, is logged and turned into an empty string rather than thrown.
     */
    public static String readFileContentStr(String path){
        String fileContentStr;
        try {
            DataInputStream dis = new DataInputStream(new FileInputStream(path));
            try {
                File f = new File(path);
                // Needed because the byte array below is sized by an int cast of the file length.
                if(f.length() > Integer.MAX_VALUE)
                    throw new IOException("File " + path + " too large, was " + f.length() + " bytes.");

                byte[] bytes = new byte[(int) f.length()];
                dis.readFully(bytes);
                fileContentStr = new String(bytes, "UTF-8");
            } finally {
                // Closed in finally so the stream is released even when readFully throws.
                dis.close();
            }
            Log.d("readFileContentStr", "Successfully to read out string from file " + path	 );
        } catch (IOException e) {
            fileContentStr = "";
            Log.d("readFileContentStr", "Fail to read out string from file " + path);
        }
        return fileContentStr;
    }

    @JSMethod(uiThread = true)
    public void setImageAssetsFolder(String imageAssetsFolder){
        // Hands the folder straight to the Lottie view, which uses it to find images the animation
        // refers to.
        getHostView().setImageAssetsFolder(imageAssetsFolder);
    }
    // filePath contentModel loop
    @JSMethod(uiThread = true)
    public void playAnimation(JSONObject param) {
        String filePath = param.containsKey("filePath") ? param.getString("filePath") : "";
        String contentModel = param.containsKey("contentModel") ? param.getString("contentModel") : "";
        // A missing or unrecognised contentModel leaves the current scale type unchanged. Center
        // maps to FIT_CENTER, which also scales the animation to fit.
        if(contentModel.equals("ScaleToFill")){
            getHostView().setScaleType(ImageView.ScaleType.FIT_XY);
        }else if(contentModel.equals("AspectFill")){
            getHostView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else if(contentModel.equals("Center")){
            getHostView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Boolean loop = param.containsKey("loop") ? param.getBoolean("loop") : false;
        // A repeat count of 0 plays the animation once; INFINITE repeats it until paused or
        // cancelled.
        if(loop){
            getHostView().setRepeatCount(LottieDrawable.INFINITE);
        }else{
            getHostView().setRepeatCount(0);
        }
        // Any value starting with http, https included, goes to Lottie's URL loading.
        if (filePath.startsWith("http")) {
            getHostView().setAnimationFromUrl(filePath);
            getHostView().playAnimation();
        } else if(filePath != null && filePath.length() > 0) {
            // A value containing a slash is read from disk: "/sdcard/Download/anim.json" splits
            // into 4 parts. "anim.json" splits into 1 part and loads from assets. A relative
            // "dir/anim.json" is also treated as a file path.
            if (filePath.split("/").length > 1) {
                // Parses synchronously on the UI thread, with filePath as the cache key. If
                // parsing fails, getValue is null and nothing plays or reports.
                final LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonStringSync(readFileContentStr(filePath), filePath);
                if (result.getValue() != null) {
                    getHostView().setComposition(result.getValue());
                    getHostView().playAnimation();
                }
            } else {
                // Loads from the app's assets with the same silent no-op when loading fails.
                final LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(getContext(), filePath);
                if (result.getValue() != null) {
                    getHostView().setComposition(result.getValue());
                    getHostView().playAnimation();
                }
            }
        }
    }

    @JSMethod(uiThread = true)
    public void pauseAnimation() {
        // Stops at the current frame; resumeAnimation continues from that frame.
        getHostView().pauseAnimation();
    }

    @JSMethod(uiThread = true)
    public void resumeAnimation() {
        getHostView().resumeAnimation();
     }

    @JSMethod(uiThread = true)
    public void cancelAnimation() {
        getHostView().cancelAnimation();
    }
}
