package com.bellalia.imsdk.net;

public class UploadEngine7Niu {
}
