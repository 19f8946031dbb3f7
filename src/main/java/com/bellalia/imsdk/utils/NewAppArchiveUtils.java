package com.bellalia.imsdk.utils;

public class NewAppArchiveUtils {
}
