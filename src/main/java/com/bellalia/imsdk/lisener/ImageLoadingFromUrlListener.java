package com.bellalia.imsdk.lisener;

public class ImageLoadingFromUrlListener {
}
