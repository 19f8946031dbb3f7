/*
 * Describes one scheduled care item: ids, titles, dates, a status and type, three boolean flags
 * and six GhnrItem content slots, plus an illnessTrack that is also a GhnrItem. Its only methods
 * are accessors that return or assign one field. Many field names match
 * CareTemplateDetailDataNewCareItems, but here fullSendTime is a long and illnessTrack is a
 * GhnrItem. Moving data between the two classes therefore needs per-field conversion rather than a
 * plain copy.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class Ghnr extends BaseModel {


    /**
     * Null until set, so readers check it before use, as with the other GhnrItem slots.
     */
    private GhnrItem illnessTrack;//病情观察

    public GhnrItem getIllnessTrack() {
        return illnessTrack;
    }

    public void setIllnessTrack(GhnrItem illnessTrack) {
        this.illnessTrack = illnessTrack;
    }

    private String templateId;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }


    private String carePlanId;
    private GhnrItem documentItem;
    private long recentDay;
    /**
     * articleId is a plain string kept apart from articleItem, and setting one does not update the
     * other.
     */
    private String articleId;
    private GhnrItem articleItem;
    /**
     * An int that reads 0 when never set, so that value cannot be told apart from an explicit 0.
     */
    private int status;
    private String fullDateStr;
    /**
     * A long, while sendTime is a String, so the two send times are stored in different forms and
     * are not converted into each other here.
     */
    private long fullSendTime;
    /**
     * Only stored and returned here; nothing in this class loads or checks the path.
     */
    private String loaclImg;//本地图片
    private String daytitle;
    private GhnrItem checkItem;//检查检验
    private String id;
    /**
     * These three booleans default to false, so an object that never had them set reads as not
     * done, not invalid and not sent.
     */
    private boolean isDone;

    private boolean isInvalid;
    private boolean isSend;
    private GhnrItem otherRemind;

    private String title;
    private String sourceId;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * 计划ID
     */
    private String schedulePlanId;
    private String sendTime;
    /**
     * type 类型：1.资料登记 2.科普宣教 3.病情观察
     * status 状态：1.正常  3.
     */

    private int type;

    private GhnrItem lifeScaleItem;
    private GhnrItem surveyItem;

    public String getCarePlanId() {
        return carePlanId;
    }

    public void setCarePlanId(String carePlanId) {
        this.carePlanId = carePlanId;
    }

    public GhnrItem getDocumentItem() {
        return documentItem;
    }

    public void setDocumentItem(GhnrItem documentItem) {
        this.documentItem = documentItem;
    }


    public long getRecentDay() {
        return recentDay;
    }

    public void setRecentDay(long recentDay) {
        this.recentDay = recentDay;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public GhnrItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(GhnrItem articleItem) {
        this.articleItem = articleItem;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFullDateStr() {
        return fullDateStr;
    }

    public void setFullDateStr(String fullDateStr) {
        this.fullDateStr = fullDateStr;
    }

    public long getFullSendTime() {
        return fullSendTime;
    }

    public void setFullSendTime(long fullSendTime) {
        this.fullSendTime = fullSendTime;
    }

    public String getLoaclImg() {
        return loaclImg;
    }

    public void setLoaclImg(String loaclImg) {
        this.loaclImg = loaclImg;
    }

    public String getDaytitle() {
        return daytitle;
    }

    public void setDaytitle(String daytitle) {
        this.daytitle = daytitle;
    }

    public GhnrItem getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(GhnrItem checkItem) {
        this.checkItem = checkItem;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The getter uses the is prefix while the setter is setIs followed by the field name, so
     * isDone() pairs with setIsDone(). isInvalid and isSend follow the same pattern.
     */
    public boolean isDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(boolean isInvalid) {
        this.isInvalid = isInvalid;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    public GhnrItem getOtherRemind() {
        return otherRemind;
    }

    public void setOtherRemind(GhnrItem otherRemind) {
        this.otherRemind = otherRemind;
    }


    public String getSchedulePlanId() {
        return schedulePlanId;
    }

    public void setSchedulePlanId(String schedulePlanId) {
        this.schedulePlanId = schedulePlanId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GhnrItem getLifeScaleItem() {
        return lifeScaleItem;
    }

    public void setLifeScaleItem(GhnrItem lifeScaleItem) {
        this.lifeScaleItem = lifeScaleItem;
    }

    public GhnrItem getSurveyItem() {
        return surveyItem;
    }

    public void setSurveyItem(GhnrItem surveyItem) {
        this.surveyItem = surveyItem;
    }
}
