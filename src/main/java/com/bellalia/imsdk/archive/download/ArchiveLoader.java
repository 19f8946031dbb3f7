package com.bellalia.imsdk.archive.download;

public class ArchiveLoader {
}
