package com.bellalia.mediecinelibraryrealize.utils;

public class SearchAddressHelper {
}
