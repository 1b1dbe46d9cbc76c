// Stand-in for the page runtime's annotation (not served by any registry): marks a method page script may call.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /**
     * Keeps Weex's default of true, but lacks the alias element that Weex's JSMethod also
     * declares.
     */
    boolean uiThread() default true;
}
