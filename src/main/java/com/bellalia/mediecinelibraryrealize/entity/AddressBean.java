package com.bellalia.mediecinelibraryrealize.entity;

import java.util.List;

/**
 * A province, city or district of the area list, with the areas under it.
 */
public class AddressBean {
    public String code;
    public String name;
    public List<AddressBean> children;
}
