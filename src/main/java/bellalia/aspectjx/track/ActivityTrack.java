/*
 * Declares an aspect whose only member is a type pattern for android.app.Activity, with no advice.
 */
package bellalia.aspectjx.track;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ActivityTrack implements ITrack{

    public static final String pagePkg = "(android.app.Activity)";
}
