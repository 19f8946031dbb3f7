package com.bellalia.imsdk.archive;

public class ArchiveUtils {
}
