package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

/**
 * A drug of a list as a shop offers it: price, how many are needed and bought.
 */
public class RecomendsGoodsList implements Serializable {
    public String recipeDetailId;
    public String title;
    public String imageUrl;
    public String manufacturer;
    public String specification;
    public String packSpecification;
    public String packUnitText;
    public int goodsNumber;
    public int buyNumber;
    public String price;
    public String originalPrice;
    /** 1 when buying it earns points. */
    public int hasPoints;
    public String isCert;
    /** 0 when the shop does not have it. */
    public Integer isOwn;
    /** 1 when it is not on sale. */
    public Integer valid;
}
