package com.bellalia.im.httppolling.entity;

public class SessionMessage {
}
