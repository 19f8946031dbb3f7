package com.bellalia.imsdk.utils;

public class ImSpUtils {
}
