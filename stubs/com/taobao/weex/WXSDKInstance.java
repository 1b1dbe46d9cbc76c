// Stand-in for the page runtime's page instance (not served by any registry).
package com.taobao.weex;

import android.content.Context;

import java.util.Map;

/**
 * fireEvent does nothing here, unlike in Weex, where it passes the event to page script.
 * PluginExample.show overrides it to capture events.
 */
public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Delivers a component's event to the page; the host overrides it. */
    public void fireEvent(String type, Map<String, Object> params) {
    }
}
