package com.bellalia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a route path constant; the router's processor makes a proxy of the same name in the
 * "proxy" subpackage with a setter and getter for each declared extra.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface DcPath {
    Key[] params() default {};
}
