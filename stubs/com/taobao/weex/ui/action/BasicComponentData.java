// Stand-in for the page runtime's component description (not served by any registry).
package com.taobao.weex.ui.action;

/**
 * Empty here; Weex's BasicComponentData carries the component's ref, type, styles and attributes.
 */
public class BasicComponentData {
}
