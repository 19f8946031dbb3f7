/*
 * Declares an aspect implementing ITrack, with no pointcuts or advice.
 */
package bellalia.aspectjx.track;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class MethodTrack implements ITrack{
}
