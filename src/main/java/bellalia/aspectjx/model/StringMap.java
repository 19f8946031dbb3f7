package bellalia.aspectjx.model;

import java.util.HashMap;

/**
 * String-keyed map of event parameters, parsed from and written to JSON.
 */
public class StringMap extends HashMap<String, Object> {
}
