package com.bellalia.openbridges.utils;

public class PreferencesManager {
}
