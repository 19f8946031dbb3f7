package bellalia.aspectjx.track;

/**
 * Marks the tracking aspects.
 */
public interface ITrack {
}
