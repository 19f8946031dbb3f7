package com.bellalia.imsdk.net;

public class GroupPolling {
}
