/*
 * Package-local alias of the common UIUtils that adds no members.
 */
package com.bellalia.doctorunion.common;

public class UIUtils extends com.bellalia.common.utils.UIUtils {
}
