package com.bellalia.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One extra of a {@link DcPath} route: its bundle key and value type.
 */
@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface Key {
    String key();

    Type type() default Type.STRING;
}
