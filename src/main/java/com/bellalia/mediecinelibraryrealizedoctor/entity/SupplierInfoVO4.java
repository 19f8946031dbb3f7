/*
 * Public-field data holder: ids and names as strings, prices and quantities as ints, two boolean
 * or int validity values, and a nested DrugData in goodsVo. It has no methods or checks, so
 * callers must fill every field themselves.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

public class SupplierInfoVO4 {
    public String goodsGroupId;
    public String goodsId;
    public String supplierInfoId;
    public int profit;
    public int platformPrice;
    public int costPrice;
    public int salePrice;
    public String image;
    public String supplierName;
    public String supplierGoodsId;
    public int supplierStoreQty;
    public int goodsValid;
    public int valid;
    public int supplierCoId;
    public String supplierLogoUrl;
    public String authorizeMsg;
    public boolean stockAvailable;
    public DrugData goodsVo;
    public int purchaseCount;
}
