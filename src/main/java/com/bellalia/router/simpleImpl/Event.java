package com.bellalia.router.simpleImpl;

/**
 * Events the router hands to the modules, see {@link com.bellalia.router.RouterDispatch#onEventDispatch}.
 */
public enum Event {
    /** an address to open; the data is the url String */
    URL
}
