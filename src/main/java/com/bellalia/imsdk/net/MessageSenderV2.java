package com.bellalia.imsdk.net;

public class MessageSenderV2 {
}
