// Stand-in for the module framework's @LaunchActivity: marks an activity the debug launcher lists, under a name.
package com.pqixing.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface LaunchActivity {
    String name() default "";
}
