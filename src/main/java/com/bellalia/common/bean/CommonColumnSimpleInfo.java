package com.bellalia.common.bean;

import java.io.Serializable;

/** A column (board) of a union: its id and name. */
public class CommonColumnSimpleInfo implements Serializable {
    public String columnId;
    public String columnName;
}
