package com.bellalia.openbridges.entity;

public class JSIMUserIds {
}
