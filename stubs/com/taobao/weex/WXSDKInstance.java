// Stand-in for the page runtime's page instance (com.taobao.weex, not served by any registry): only what this plug-in uses.
package com.taobao.weex;

import android.content.Context;

import java.util.Map;

public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Delivers a component's event to the page; with no page here, whoever hosts the instance overrides it. */
    public void fireEvent(String type, Map<String, Object> params) {
    }
}
