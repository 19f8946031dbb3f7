// Stands in for com.pqixing.annotation.LaunchAppLike of the pqixing modularization library (not served
// by any registry): marks a module's application-like class for the router to load at start.
package com.pqixing.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LaunchAppLike {
}
