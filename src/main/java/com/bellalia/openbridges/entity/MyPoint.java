package com.bellalia.openbridges.entity;

public class MyPoint {
}
