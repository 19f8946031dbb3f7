package com.bellalia.imsdk.entity;

public class EventPL {
}
