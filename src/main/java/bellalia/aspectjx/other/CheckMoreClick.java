/*
 * Declares an aspect with static click-count, last-click-time and interval fields but no advice.
 */
package bellalia.aspectjx.other;

import org.aspectj.lang.annotation.Aspect;

/**
 * 防止多次点击
 */
@Aspect
public class CheckMoreClick {

    private static int clickCount = 0;
    private static long lastClickTime = 0;
    private static final int SPACE_TIME = 500;
}
