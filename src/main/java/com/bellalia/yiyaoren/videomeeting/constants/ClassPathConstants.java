/*
 * Holds the fully qualified class name of VideoLinkUtils as a string constant.
 */
package com.bellalia.yiyaoren.videomeeting.constants;

public class ClassPathConstants {
    public static final String VideoLinkUtils_ClassPath = "com.bellalia.yiyaoren.videomeeting.utils.VideoLinkUtils";
}
