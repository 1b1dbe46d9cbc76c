// Stand-in for the page runtime's engine (com.taobao.weex, not served by any registry): only what this plug-in uses.
package com.taobao.weex;

public class WXSDKEngine {
    /** A module that the runtime destroys with its page. */
    public abstract static class DestroyableModule {
        public abstract void destroy();
    }
}
