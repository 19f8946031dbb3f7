package com.bellalia.imsdk.net;

public class SessionGroup {
}
