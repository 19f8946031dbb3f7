package com.bellalia.common.json;

import java.util.List;

/** A reply holding one page of T. */
public class PageTemplate<T> {
    public int resultCode;
    public String resultMsg;
    public List<T> pageData;
}
