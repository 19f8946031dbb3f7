package com.bellalia.imsdk.service;

public class ImRequestManager {
}
