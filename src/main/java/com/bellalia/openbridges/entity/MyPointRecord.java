/*
 * A Result carrying the list of point entries from the reply's data.
 */
package com.bellalia.openbridges.entity;

import com.bellalia.common.media.entity.Result;

import java.util.List;

/**
 * The user's points records.
 */
public class MyPointRecord extends Result {
    public List<MyPoint> data;
}
