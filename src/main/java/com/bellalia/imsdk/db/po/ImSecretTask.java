package com.bellalia.imsdk.db.po;

public class ImSecretTask {
}
