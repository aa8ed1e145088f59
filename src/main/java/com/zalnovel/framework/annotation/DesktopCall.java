/*
 * Marks methods; kept in class files but not readable through reflection at run time.
 */
package com.zalnovel.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface DesktopCall {
}
