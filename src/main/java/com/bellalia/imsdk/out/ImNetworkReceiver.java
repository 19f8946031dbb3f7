package com.bellalia.imsdk.out;

public class ImNetworkReceiver {
}
