package com.bellalia.im.entity.circle;

public class CircleMessage {
}
