// Stand-in for the page runtime's component (not served by any registry).
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private T mHost;

    /**
     * The type argument is ignored here.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    /**
     * Parent and component data are ignored, so the component has no ref, style or attributes,
     * unlike in Weex.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
    }

    /**
     * Only builds and stores the host view.
     */
    public void createView() {
        mHost = initComponentHostView(getContext());
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        return mHost;
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    /**
     * Does nothing here, unlike in Weex, which records the event type on the component.
     */
    public void addEvent(String type) {
    }

    /**
     * Does nothing here, unlike in Weex, which removes the event type from the component.
     */
    public void removeEvent(String type) {
    }

    /**
     * Forwards without the component's ref, which Weex's version passes to the instance.
     */
    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(type, params);
    }
}
