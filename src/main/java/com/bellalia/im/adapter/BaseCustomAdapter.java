package com.bellalia.im.adapter;

public class BaseCustomAdapter {
}
