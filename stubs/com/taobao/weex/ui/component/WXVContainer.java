// Stand-in for the page runtime's parent component (not served by any registry).
package com.taobao.weex.ui.component;

/**
 * Empty here; in Weex it is a component that holds child components.
 */
public class WXVContainer {
}
