package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.healthplanlibrary.doctor.entity.AddLifeScaleBody;

import java.io.Serializable;
import java.util.List;

/**
 * As with any Serializable class, every object reachable from its non-transient fields must also
 * be serializable, or Java serialization throws NotSerializableException.
 */
public class CareTemplateDetailDataNewCareItems extends BaseModel implements Serializable {

    public GroupLifeScaleItem groupLifeScaleInfo;
    public List<GroupLifeScaleInfo> groupLifeScaleInfoList;

    public int itemViewType;//用于决定ViewHolder的展示，不是后台数据
    /**
     * Stored as a String here, whereas Ghnr keeps a fullSendTime of type long, so moving the value
     * between the two classes needs an explicit parse.
     */
    private String fullSendTime;

    private String carePlanId;
    private String id;
    private String dateSeq;
    private String dateSeqStr;
    private String fullDate;
    private String fullDateStr;
    /**
     * A long that reads 0 when never set, so a real 0 cannot be told apart from a missing value.
     */
    private long recentDay;

    /**
     * Leaves itemViewType at 0, so entries created this way share view type 0 until it is
     * assigned.
     */
    public CareTemplateDetailDataNewCareItems() {
    }

    public CareTemplateDetailDataNewCareItems(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    /**
     * 到第几天
     */
    public long getRecentDay() {
        return recentDay;
    }

    public void setRecentDay(long recentDay) {
        this.recentDay = recentDay;
    }


    /**
     * Each of the six GhnrItem slots may be null, so readers check each one before use.
     */
    private GhnrItem documentItem;//资料登记
    private GhnrItem articleItem;//科普宣教
    private GhnrItem otherRemind;//病情观察
    private GhnrItem lifeScaleItem;//每日指标
    private GhnrItem surveyItem; //问卷
    private GhnrItem checkItem;//检查检验
    /**
     * Typed as CareTemplateDetailDataNewIllnessTrack, unlike the illnessTrack in Ghnr, which is a
     * GhnrItem, so one cannot be assigned to the other.
     */
    private CareTemplateDetailDataNewIllnessTrack illnessTrack;//关联的病情跟踪数据

    public CareTemplateDetailDataNewIllnessTrack getIllnessTrack() {
        return illnessTrack;
    }

    public String getFullSendTime() {
        return fullSendTime;
    }

    public void setFullSendTime(String fullSendTime) {
        this.fullSendTime = fullSendTime;
    }

    public String getCarePlanId() {
        return carePlanId;
    }

    public void setCarePlanId(String carePlanId) {
        this.carePlanId = carePlanId;
    }

    public String getDateSeq() {
        return dateSeq;
    }

    public void setDateSeq(String dateSeq) {
        this.dateSeq = dateSeq;
    }

    public String getDateSeqStr() {
        return dateSeqStr;
    }

    public void setDateSeqStr(String dateSeqStr) {
        this.dateSeqStr = dateSeqStr;
    }

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }

    public String getFullDateStr() {
        return fullDateStr;
    }

    public void setFullDateStr(String fullDateStr) {
        this.fullDateStr = fullDateStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIllnessTrack(CareTemplateDetailDataNewIllnessTrack illnessTrack) {
        this.illnessTrack = illnessTrack;
    }

    /**
     * 计划ID
     */
    private String schedulePlanId;
    private String sendTime;
    /**
     * status 状态：1.正常  3.
     */
    private int status;
    private int type;//	问卷类型: 0 普通问卷   1 电子病历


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


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GhnrItem getDocumentItem() {
        return documentItem;
    }

    public void setDocumentItem(GhnrItem documentItem) {
        this.documentItem = documentItem;
    }

    public GhnrItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(GhnrItem articleItem) {
        this.articleItem = articleItem;
    }

    public GhnrItem getOtherRemind() {
        return otherRemind;
    }

    public void setOtherRemind(GhnrItem otherRemind) {
        this.otherRemind = otherRemind;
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

    public GhnrItem getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(GhnrItem checkItem) {
        this.checkItem = checkItem;
    }

    public MaterialInfoItem materialInfo;
    public TriggerInfoItem triggerInfo;

    /**
     * A public list reference that is null unless set, so iterate it only after a null check.
     */
    public List<String> todoRoles;

    public String medicalRecordId;//病历推送关联的对象id

    public long createTime;

    /**
     * Reuses a nested type from AddLifeScaleBody in the entity package, so changes to that class
     * change what this field can hold.
     */
    public AddLifeScaleBody.RepeatFrequencyBean repeatFrequency;

}
