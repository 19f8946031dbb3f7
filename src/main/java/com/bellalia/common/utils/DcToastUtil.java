/*
 * Exposes AbsToastUtil's toast and notification helpers under this name, unchanged.
 */
package com.bellalia.common.utils;

public class DcToastUtil extends AbsToastUtil {
}
