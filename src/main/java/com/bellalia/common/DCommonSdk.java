package com.bellalia.common;

/**
 * The common library's SDK settings (context, client label, app id); see AbsDCommonSdk.
 */
public class DCommonSdk extends AbsDCommonSdk {
}
