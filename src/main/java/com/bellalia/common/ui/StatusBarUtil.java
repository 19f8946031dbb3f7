/*
 * Makes the static methods of the utils StatusBarUtil reachable from the ui package, adding no
 * members.
 */
package com.bellalia.common.ui;

public class StatusBarUtil extends com.bellalia.common.utils.StatusBarUtil {
}
