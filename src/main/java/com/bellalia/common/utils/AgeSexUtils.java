/*
 * Exposes UIUtils' inherited members under the name AgeSexUtils and declares nothing of its own.
 */
package com.bellalia.common.utils;

public class AgeSexUtils extends UIUtils {
}
