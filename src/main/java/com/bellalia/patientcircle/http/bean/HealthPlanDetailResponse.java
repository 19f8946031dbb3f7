/*
 * Models one health plan's detail. HealthPlanDetail holds the plan's text, price, status and
 * sharing fields plus three lists. Each CareItemListBean pairs a type code and scheduling values
 * with one field per item kind: check, survey, life scale, document, other reminder, medication,
 * illness tracking and article. Every nested class is static, so any of them can be created
 * without an enclosing instance. The only logic is getPrice, which divides the stored cent string
 * by 100 with BigDecimal and returns it as plain text.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.TriggerMsg;

import java.math.BigDecimal;
import java.util.List;

public class HealthPlanDetailResponse extends BaseResponse {
    /**
     * The only payload field; every nested bean is reached through it.
     */
    public HealthPlanDetail data;

    /**
     * Static, so it can be built on its own. Its price stays a raw cent String, and getPrice gives
     * the divided value.
     */
    public static class HealthPlanDetail {

        public String imagePath;//"图片路径",
        /**
         * Kept as a String, while the helpTimes field in HealthPlanListResponse.HealthPlan is an
         * int, so the two plan views cannot share number handling unchanged.
         */
        public String helpTimes;//"50",//随访（可用/总）
        public String executeTime;//"",//完成时间
        /**
         * Reading this field directly gives the raw cent string; use getPrice for the value
         * divided by 100.
         */
        public String price; //"0",
        public String careName;//"计划名称",
        public String careDesc;//"计划描述",
        public String unionName; //"团队名称",
        /**
         * An int code. The class defines no constants for it, so callers compare against the
         * listed numbers directly.
         */
        public int status; //"计划状态：0停用 1启用(未购买)2启用(已购买)",
        public String qrCodePath;//"二维码路径",
        public String shareLinkPath;//"分享链接路径",
        public String thumPath;//"分享缩略图路径"
        /**
         * Kept as a String even though it holds a count, so any arithmetic on it needs parsing
         * first.
         */
        public String count;//购买人数
        public String medicalName; //医院
        public String unionLogoUrl;//logoUrl
        public String groupId;
        public int replyCount;//计划回复数
        public String templateId ; //模板id

        /**
         * None of the three lists has an initial value, so each stays null until something assigns
         * it.
         */
        public List<DiseaseTypesBean> diseaseTypes;
        public List<DoctoreRatiosBean> doctoreRatios;
        public List<CareItemListBean> careItemList;


        // price is stored in cents
        public String getPrice() {
            // String.valueOf turns a null price into the text "null". The BigDecimal constructor
            // rejects that text with a NumberFormatException.
            String price = String.valueOf(this.price);
            // Parsing as BigDecimal keeps the division exact. Any text that is not a plain number
            // throws NumberFormatException here.
            BigDecimal b1 = new BigDecimal(price);
            BigDecimal b2 = new BigDecimal("100");
            // Dividing by 100 always gives a terminating decimal, so divide without a MathContext
            // cannot fail on rounding. For example, "2500" gives 25, "1999" gives 19.99 and "50"
            // gives 0.5. toPlainString keeps the result out of exponent notation.
            return b1.divide(b2).toPlainString();
        }


        /**
         * One doctor's share in the plan. ratioNum, receiveRemind and groupType are ints, while
         * names, picture and userId are Strings.
         */
        public static class DoctoreRatiosBean {
            public String doctoreName;//"医生名称",
            public String doctorePic; //"图片路径",
            public int ratioNum; //"比例"
                public String title; //"医生职称",
                public String departments; //"医生科室",
            public String userId; // "医生id"
            public int receiveRemind;//是否接受提醒
            public int groupType;//1:主治，2:专家，3:主检

        }

        /**
         * id and name pair for one disease type attached to the plan.
         */
        public static class DiseaseTypesBean {
            public String id;
            public String name;
        }

        /**
         * One care item in the plan. It declares a field for each item kind, from checkItem
         * through articleItem, but nothing in this class says which are filled. Check the fields
         * you use for null before reading them.
         */
        public static class CareItemListBean {
            public String id;
            public String carePlanId;
            /**
             * The int codes are compared directly; no constants for them are defined in this
             * class.
             */
            public int type;//护理项类型：1：问卷
            public int status;//护理项启用状态：0禁用、1启用
            public String sendTime;
            public String fullSendTime;
            /**
             * The int and String forms of the day values are separate fields. Nothing here keeps
             * dateSeq in step with dateSeqStr, or fullDate with fullDateStr.
             */
            public int dateSeq;
            public int fullDate;
            public String dateSeqStr;
            public String fullDateStr;
            public CheckItemBean checkItem;
            public SurveyItemBean surveyItem;
            public LifeScaleItemBean lifeScaleItem;
            public DocumentItemBean documentItem;
            public OtherRemindBean otherRemind;
            public MedicalCareBean medicalCare;
            public IllnessTrackBean illnessTrack;
            public ArticleItemBean articleItem;
            /**
             * Plain String id; no other field here refers to it.
             */
            public String schedulePlanId;

            /**
             * Survey details plus the latest patient message. It has the same shape as
             * LifeScaleItemBean, apart from the names of the id and name fields.
             */
            public static class SurveyItemBean {
                public String surveyId;//""
                public String surveyName;//""
                public int messageCount;//评论数
                public String answerCreateTimeStr;//填写时间
                public int version;//版本号
                /**
                 * Uses its own PatientMessageBeanXX type, although the fields match the other
                 * patient message classes.
                 */
                public PatientMessageBeanXX patientMessage;//最新评论

                /**
                 * Field for field the same as PatientMessageBeanX and PatientMessageBean, but a
                 * separate type. Values cannot be assigned across them without copying each field.
                 */
                public static class PatientMessageBeanXX {
                    public IdBeanXXX id;
                    public String patientId;
                    public String answerSheetId;//答题ID
                    public int userId;//用户id
                    /**
                     * An int, so the largest value it can hold is 2147483647. createTimeStr is a
                     * separate text field and is not derived from it.
                     */
                    public int createTime;
                    public String message;
                    public String voice;
                    public int voiceDuration;
                    public String userIcon;
                    public String userName;
                    public String refObjectId;
                    public int refObjectVersion;
                    public String careItemId;
                    public String careItemSourceId;
                    public int careItemType;
                    public String createTimeStr;

                    /**
                     * A list of String values, one per image, with no initial value.
                     */
                    public List<String> images;

                    /**
                     * Same field names as the other IdBean classes: date is a string, time is a
                     * long and every other field is an int.
                     */
                    public static class IdBeanXXX {
                        public String date;
                        public long time;
                        public int timestamp;
                        public int processIdentifier;
                        public int counter;
                        public int machineIdentifier;
                        public int timeSecond;
                    }
                }
            }

            /**
             * Counterpart of SurveyItemBean for life-scale items, with lifeScaleId and
             * lifeScaleName in place of the survey fields.
             */
            public static class LifeScaleItemBean {
                public String lifeScaleId;
                public String lifeScaleName;
                public int messageCount;//评论数
                public String answerCreateTimeStr;//填写时间
                public int version;//版本号
                public PatientMessageBeanX patientMessage;//最新评论

                /**
                 * Same fields as PatientMessageBeanXX, kept as its own type.
                 */
                public static class PatientMessageBeanX {
                    public IdBeanXX id;
                    public String patientId;
                    public String answerSheetId;//答题ID
                    public int userId;//用户id
                    public int createTime;
                    public String message;
                    public String voice;
                    public int voiceDuration;
                    public String userIcon;
                    public String userName;
                    public String refObjectId;
                    public int refObjectVersion;
                    public String careItemId;
                    public String careItemSourceId;
                    public int careItemType;
                    public String createTimeStr;

                    public List<String> images;

                    /**
                     * Same fields and types as IdBeanXXX and IdBean.
                     */
                    public static class IdBeanXX {
                        public String date;
                        public long time;
                        public int timestamp;
                        public int processIdentifier;
                        public int counter;
                        public int machineIdentifier;
                        public int timeSecond;
                    }
                }

            }

            /**
             * Medication reminder data: a list of MedicalInfosBean entries, each with its own
             * usage plan and total quantity.
             */
            public static class MedicalCareBean {

                // 药品提醒的字段
                public List<MedicalInfosBean> medicalInfos;

                /**
                 * One medicine in a reminder. goodsId and drugRemindId are Strings and dateSeq is
                 * an int, so ids and sequence numbers cannot be compared without conversion.
                 */
                public static class MedicalInfosBean {
                    public String title; //药品名称
                    public String imageUrl; //药品图片

                    public String generalName;//通用名称
                    public String manufacturer;//厂家
                    public String packSpecification; // 包装规格

                    public String generalUsageDes;//通用名用法
                    public String takeMedicalTime; // 用药时间

                    public String specification;//规格
                    public String goodsId;
                    public TotalQuantityBean totalQuantity;
                    public int dateSeq; //时间序号
                    public String drugRemindId; //提醒Id

                    /**
                     * Left null unless assigned; read its fields only after a null check.
                     */
                    public UsageBean usage;

                    /**
                     * quantity is a String here while TotalQuantityBean.quantity is an int, so
                     * code comparing the two must convert one of them. The patients field does not
                     * appear in the sample above.
                     */
                    public static class UsageBean {
                        /**
                         * periodUnit : day
                         * periodNum : 10
                         * times : 3
                         * quantity : 200
                         * unit : g
                         * remarks : 备注
                         */

                        public String periodUnit;
                        public int periodNum;
                        public int times;
                        public String quantity;
                        public String unit;
                        public String remarks;
                        public String patients;
                    }

                    /**
                     * days and quantity are ints; unit is the only text field.
                     */
                    public static class TotalQuantityBean {
                        /**
                         * days : 30
                         * quantity : 20000
                         * unit : g
                         */

                        public int days;
                        public int quantity;
                        public String unit;
                    }

                }
            }

            /**
             * Free-text reminder with a single content field.
             */
            public static class OtherRemindBean {
                public String content;//"文字内容","
            }

            /**
             * enabled is a boolean here but a String in ArticleItemBean, and fromTypeId is an int
             * here but a String there. Shared handling of the two classes needs conversion.
             */
            public static class DocumentItemBean {
                public String documentId;//"占位",
                public String title;//"护理项名称",
                public String digest;//"副标题",
                public String picUrl;//"图片链接地址",
                public int fromTypeId;//"消息来源类型（1：本地、2：APP、3：网站）",
                public String url;//"图文链接",
                public boolean enabled;//"是否启用,
            }

            /**
             * Review prescription data with a nested list of checked items. forwardDays is the
             * only numeric field.
             */
            public static class CheckItemBean {
                public String checkBillId;//"复查处方单ID",
                public String checkName;//"处方单名称",
                public int forwardDays;//"处方提前天数：类型=1，对应复查处方单",
                public String reminders;//"提醒项目" 类型=1，对应复查处方单
                public String doctorReply;//"医生提醒内容" 类型=1，对应复查处方单
                public String checkTimeStr;//"复查时间" 类型=1，对应复查处方单"
                public List<ChecksBean> checks; //检查项目 类型=1，对应复查处方单

                /**
                 * One checked item. visitingTime is an int and visitingTimeStr a String, both
                 * commented as yyyyMMdd. An eight-digit number of that form stays below
                 * 2147483647, so an int can hold it.
                 */
                public static class ChecksBean {
                    public String id;
                    public String name;//"项目名称",
                    public List<String> images;//"照片，url格式"
                    public String results;//"检验结果"
                    /**
                     * Ids of related items as Strings. The list is null until assigned.
                     */
                    public List<String> concernedItemIds;//["关注项目id"]
                    public String visitingTimeStr;//"就诊时间"：yyyyMMdd
                    public int visitingTime;//"就诊时间"：yyyyMMdd
                    public String checkItemId;//检查项目ID
                }
            }


            /**
             * Illness-tracking item. It holds the question list, the message count and answer
             * time, the result level, the trigger messages and the latest patient message.
             */
            public static class IllnessTrackBean {

                public List<QuestionsBean> questions;//":

                //扩展提醒信息
                public int messageCount;//":3,   消息条数
                public String answerCreateTimeStr;//":"2016-01-01",	// 问卷填写时间

                // 填写结果信息
                public int level;//":1,    问卷结果等级
                /**
                 * Uses the nested TriggerMsgBean, while ArticleItemBean uses the imported
                 * TriggerMsg, a different type.
                 */
                public TriggerMsgBean triggerMsg;
                public PatientMessageBean patientMessage;


                /**
                 * Third copy of the patient message layout. Only this one carries a comment on the
                 * meaning of careItemType.
                 */
                public static class PatientMessageBean {
                    public IdBean id;
                    public String patientId;
                    public String answerSheetId;//答题ID
                    public int userId;//用户id
                    public int createTime;
                    public String message;
                    public String voice;
                    public int voiceDuration;
                    public String userIcon;
                    public String userName;
                    public String refObjectId;
                    public int refObjectVersion;
                    public String careItemId;
                    public String careItemSourceId;
                    public int careItemType; //1：问卷、2：图文、3：量表。
                    public String createTimeStr;

                    public List<String> images;
                    

                    /**
                     * Same fields as IdBeanXX and IdBeanXXX. time is the only long field. The
                     * sample time value above has 13 digits, beyond int range, while the timestamp
                     * and timeSecond samples have 10 digits and fit in an int.
                     */
                    public static class IdBean {
                        /**
                         * date : Mar 14, 2017 10:54:08 AM
                         * time : 1489489448000
                         * timestamp : 1489439848
                         * processIdentifier : 2375
                         * counter : -11510664
                         * machineIdentifier : 3226521
                         * timeSecond : 1489489448
                         */

                        public String date;
                        public long time;
                        public int timestamp;
                        public int processIdentifier;
                        public int counter;
                        public int machineIdentifier;
                        public int timeSecond;
                    }
                }


                /**
                 * Three doctor and three patient reminder strings, numbered 1 to 3. Nothing in
                 * this class chooses among them.
                 */
                public static class TriggerMsgBean {
                    public String remindDoctor1;//":"",
                    public String remindDoctor2;//":"",
                    public String remindDoctor3;//":"",
                    public String remindPatient1;//":"",
                    public String remindPatient2;//":"",
                    public String remindPatient3;//":"",
                }

                /**
                 * One illness-tracking question, with a repeat rule and options that can carry
                 * follow-up questions. The fields askSeq and careItemId do not appear in the
                 * sample above.
                 */
                public static class QuestionsBean {

                    /**
                     * name : string
                     * seq : 0
                     * type : 0
                     * picUrls : ["string"]
                     * sourceId : string
                     * lastUpdateTime : string
                     * id : string
                     * askCount : 0
                     * copySourceId : string
                     * carePlanId : string
                     * repeatAsk : {"endCondition":{"continueDays":0,"level":0},"repeatFrequency":{"durationUnit":"string","durationNum":0,"periodUnit":"string","periodNum":0,"count":0}}
                     * options : [{"level":0,"picUrls":["string"],"appendQuestions":[{"seq":0,"picUrls":["string"],"name":"string","options":[{"picUrls":["string"],"seq":0,"name":"string"}],"type":0}],"name":"string","seq":0,"tips":"string"}]
                     */

                    public String name;
                    public int seq;
                    public int type;
                    public String sourceId;
                    public String lastUpdateTime;
                    public String id;
                    public int askCount;
                    public int askSeq;
                    public String copySourceId;
                    public String carePlanId;
                    public String careItemId;
                    public RepeatAskBean repeatAsk;
                    public List<String> picUrls;
                    public List<OptionsBeanX> options;

                    /**
                     * Combines an end condition and a repeat frequency; both stay null until
                     * assigned.
                     */
                    public static class RepeatAskBean {
                        /**
                         * endCondition : {"continueDays":0,"level":0}
                         * repeatFrequency : {"durationUnit":"string","durationNum":0,"periodUnit":"string","periodNum":0,"count":0}
                         */

                        public EndConditionBean endCondition;
                        public RepeatFrequencyBean repeatFrequency;

                        /**
                         * Two int thresholds; an unset value reads as 0.
                         */
                        public static class EndConditionBean {
                            /**
                             * continueDays : 0
                             * level : 0
                             */

                            public int continueDays;
                            public int level;
                        }

                        /**
                         * Units are Strings and counts are ints. Nothing here checks that a unit
                         * name is valid.
                         */
                        public static class RepeatFrequencyBean {
                            /**
                             * durationUnit : string
                             * durationNum : 0
                             * periodUnit : string
                             * periodNum : 0
                             * count : 0
                             */

                            public String durationUnit;
                            public int durationNum;
                            public String periodUnit;
                            public int periodNum;
                            public int count;
                        }
                    }

                    /**
                     * One answer option. appendQuestions nests follow-up questions, whose own
                     * options use the smaller OptionsBean type, which has no level, tips or
                     * appendQuestions.
                     */
                    public static class OptionsBeanX {
                        /**
                         * level : 0
                         * picUrls : ["string"]
                         * appendQuestions : [{"seq":0,"picUrls":["string"],"name":"string","options":[{"picUrls":["string"],"seq":0,"name":"string"}],"type":0}]
                         * name : string
                         * seq : 0
                         * tips : string
                         */

                        public int level;
                        public String name;
                        public int seq;
                        public String tips;
                        public List<String> picUrls;
                        public List<AppendQuestionsBean> appendQuestions;

                        /**
                         * A follow-up question attached to an option. Its options cannot carry
                         * further follow-ups, so this model holds at most two levels of questions.
                         */
                        public static class AppendQuestionsBean {
                            /**
                             * seq : 0
                             * picUrls : ["string"]
                             * name : string
                             * options : [{"picUrls":["string"],"seq":0,"name":"string"}]
                             * type : 0
                             */

                            public int seq;
                            public String name;
                            public int type;
                            public List<String> picUrls;
                            public List<OptionsBean> options;

                            /**
                             * Leaf option: seq, name and picture URLs only.
                             */
                            public static class OptionsBean {
                                /**
                                 * picUrls : ["string"]
                                 * seq : 0
                                 * name : string
                                 */

                                public int seq;
                                public String name;
                                public List<String> picUrls;
                            }
                        }
                    }

                    
                }
            }

            /**
             * Article item that also carries survey and life-scale result fields. Unlike
             * SurveyItemBean, version and messageCount are Strings here, and level is an int.
             */
            public static class ArticleItemBean {
                public String documentId;
                public String title;//标题
                public String digest;//摘要
                public String content;//文章内容
                public String picUrl;//封面链接
                public String articleName;
                public String checkName;
                public String enabled;
                public String fromTypeId;

                public String url;//文章链接
                public int level;//回访结果等级
                public String messageCount;//评论条数
                public String answerCreateTimeStr;//填写时间

                //回访信息
                public String surveyId;
                public String surveyName;
                public String version;

                public String lifeScaleId;
                public String lifeScaleName;

                /**
                 * Typed with TriggerMsg from the health plan library rather than the nested
                 * TriggerMsgBean, so the two cannot be assigned to each other.
                 */
                public TriggerMsg triggerMsg;//触发提醒

            }
        }
    }
}
