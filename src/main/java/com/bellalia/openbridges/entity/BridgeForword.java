package com.bellalia.openbridges.entity;

/**
 * A message a light app forwards: title, content and link; backToWeb "yes" returns to the app.
 */
public class BridgeForword {
    public String title;
    public String content;
    public String url;
    public String backToWeb;
}
