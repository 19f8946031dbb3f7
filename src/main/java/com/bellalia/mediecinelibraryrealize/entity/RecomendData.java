package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A drug shop recommended for a drug list: where it is, when it is open, how it delivers, which
 * of the list's drugs it has and the order placed there.
 */
public class RecomendData implements Serializable {
    public String id;
    public String companyName;
    public String logoUrl;
    public String address;
    public String contactPhone;
    public String distance;
    public double latitude;
    public double longtitude;
    public String openingTime;
    public String closingTime;
    public String businessText;
    /** "2" when it delivers to the door. */
    public String doorService;
    public String medicalInsurance;
    /** 1 when the shop can be consulted. */
    public int existsPubAcct;
    /** 1 pick up at the shop, 2 delivery. */
    public int deliveryType;
    public Long deliveryTime;
    public boolean outOfStore;
    /** How many of the list's drugs it has. */
    public String ownGoodsNum;
    public String recomGoodsTitle;
    public String orderId;
    public int orderStatus;
    public String reason;
    public List<FavorableBean> activityList;
    public List<RecomendsGoodsList> goodsList;
}
