/*
 * Treats a null collection the same as an empty one.
 */
package com.bellalia.common.utils;

import java.util.Collection;

public class CheckUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
