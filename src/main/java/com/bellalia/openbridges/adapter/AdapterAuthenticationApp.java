package com.bellalia.openbridges.adapter;

public class AdapterAuthenticationApp {
}
