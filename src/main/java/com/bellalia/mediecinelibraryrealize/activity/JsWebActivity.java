package com.bellalia.mediecinelibraryrealize.activity;

/**
 * A web page of the drug screens ("url", a path on the community server) with JavaScript on.
 */
public class JsWebActivity extends WebActivity {
}
