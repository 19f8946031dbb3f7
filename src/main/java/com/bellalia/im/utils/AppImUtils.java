package com.bellalia.im.utils;

public class AppImUtils {
}
