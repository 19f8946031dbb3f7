package com.bellalia.mediecinelibraryrealize.adapter;

public class ImageGalleryAdapter {
}
