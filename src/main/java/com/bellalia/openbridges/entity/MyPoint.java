package com.bellalia.openbridges.entity;

/**
 * One entry of the points list: what it was for, the points and when.
 */
public class MyPoint {
    public String name;
    public String point;
    public String time;
}
