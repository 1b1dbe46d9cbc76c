// Stand-in for the page runtime's callback into page script (not served by any registry).
package com.taobao.weex.bridge;

/**
 * Declares only invokeAndKeepAlive; Weex's JSCallback also has invoke.
 */
public interface JSCallback {
    void invokeAndKeepAlive(Object data);
}
