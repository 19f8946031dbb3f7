/*
 * Describes one drug in a pack: names, image, maker, goods id, package and unit specifications, a
 * reminder, a title and a suggested total quantity. Usage is held both as a Usages object and as
 * text, alongside a dateSeq string and an int position. Every method only returns or assigns one
 * field.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class FindPackDrugViewData extends BaseModel{


    /**
     * Kept as a String even though its example value is a number, so comparisons must use equals
     * on the text.
     */
    private String dateSeq;//(关联多提),example:"1",

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Unlike the other fields, position carries no example note. It is an int that reads 0 when
     * never set, so 0 also means unset.
     */
    private int position;

    public String getGeneralName() {
        return generalName;
    }

    public void setGeneralName(String generalName) {
        this.generalName = generalName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPackSpecification() {
        return packSpecification;
    }

    public void setPackSpecification(String packSpecification) {
        this.packSpecification = packSpecification;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    public String getDateSeq() {
        return dateSeq;
    }

    public void setDateSeq(String dateSeq) {
        this.dateSeq = dateSeq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TotalQuantity getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(TotalQuantity totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * The getter is named getUsage and returns the Usages type, while generalUsageDes holds usage
     * as text. The structured and text forms are set separately, and nothing here keeps them in
     * step.
     */
    public Usages getUsage() {
        return usage;
    }

    public void setUsage(Usages usage) {
        this.usage = usage;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getGeneralUsageDes() {
        return generalUsageDes;
    }

    public void setGeneralUsageDes(String generalUsageDes) {
        this.generalUsageDes = generalUsageDes;
    }

    /**
     * The comment on the following line describes this field, not imageUrl, which has its own
     * trailing note.
     */
    private String generalName;
    //    (通用名),example:"optional",
    private String imageUrl;//(浏览图片),example:"optional",
    private String manufacturer;//(生产厂家),example:"optional",
    private String goodsId;//(商品id),example:"1",
    private String packSpecification;//(包装规格 如:100g*1包),example:"optional",
    private Reminder reminder;//(提醒),example:"1",
    private String title;//(题目),example:"optional",
    private TotalQuantity totalQuantity;//(用药建议数)example:"optional",
    private Usages usage;//(用法用量)example:"1",
    private String specification;//(规格 如:250mg/片),example:"optional",
    private String generalUsageDes;//(用法用量),example:"optional"}

}
