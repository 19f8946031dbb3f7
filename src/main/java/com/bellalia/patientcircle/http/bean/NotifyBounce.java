package com.bellalia.patientcircle.http.bean;

public class NotifyBounce {
    public String id;//"",//id(随访提问/随访申请/会诊)
    public String targetId;//"",//关联id
    /**
     * type and status are string codes, so compare them with "1", "2" or "3" as text.
     */
    public String type;//"",//1[随访提问] 2[随访申请] 3[会诊]
    public String content;//"",//消息内容
    public String createTime;//"",//创建时间
    public String status;//"",//1 显示 2不显示
    public String userId;//"",//用户id
    public String param;//"",//参数
    public String endTime;//"",//截止时间

    /**
     * Prints only id, targetId and type; content, status and the other fields are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ",  targetId=" + targetId +
                ",  type=" + type +
                '}';
    }
}
