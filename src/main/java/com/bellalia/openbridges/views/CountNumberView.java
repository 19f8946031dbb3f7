package com.bellalia.openbridges.views;

public class CountNumberView {
}
