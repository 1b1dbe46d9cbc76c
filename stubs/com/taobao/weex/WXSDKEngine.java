// Stand-in for the page runtime's engine (not served by any registry).
package com.taobao.weex;

/**
 * Here DestroyableModule extends only Object, while in Weex it extends WXModule.
 */
public class WXSDKEngine {
    public abstract static class DestroyableModule {
        public abstract void destroy();
    }
}
