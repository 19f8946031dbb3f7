package com.bellalia.common.media.entity;

/**
 * The page settings a web address carries in its cmd parameter.
 */
public class CMD {
	/** How the page may be cached. */
	public String cache_mode;
	/** Whether the page needs https. */
	public String ssl_mode;
}
