package com.bellalia.healthplanlibrary.doctor.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * Extends BaseResponse, so a response with one of the logout result codes is caught by
 * BaseActivity.onIntercept. The order detail sits in data, with nested disease and patient info.
 */
public class DetailWithDiseaseResponse extends BaseResponse {


    /**
     * The order detail; null if the response carries no data.
     */
    public DetailWithDiseaseWrapper data;
    public static class DetailWithDiseaseWrapper{
        /**
         * number : T20200110444409
         * orderType : 0
         * status : 0
         * price : 8
         * qty : 1
         * totalAmount : 8
         * payType : 0
         * payStatus : 0
         * payNo :
         */

        public String id;
        public String userId;
        public String remark;
        public String patientId;
        public String number;
        public String illCaseId;
        public int mode;
        public int deduction;
        public String thumbnail;
        public int orderType;
        public int status;
        /**
         * Money and count fields are ints; in the sample price 8 × qty 1 equals totalAmount 8.
         */
        public int price;
        public int qty;
        public int totalAmount;
        public int payType;
        public int payStatus;
        public String payNo;
        public String merchant;
        /**
         * The time fields are longs and default to 0 when absent.
         */
        public long createTime;
        public int healthybean;
        public long payTime;
        public long finishTime;
        public long cancelTime;
        public long refundTime;
        public String refundRemark;
        public String userName;
        public String description;
        public String imGroupId;
        public String unionId;
        public String doctorId;
        public int duration;
        /**
         * The disease details of the order.
         */
        public DetailWithDisease orderDiseaseVO;
        /**
         * The patient the order is for.
         */
        public PatientInfo patientInfo;
        /**
         * The coupon fields sit beside price and totalAmount.
         */
        public int couponPrice;
        public String couponRecordId;
        public int couponType;
        public String goodsUnit;// 商品的单位
        public int askTimes;
        public int helpTimes;
        public int needPay;
        public int payment;
        public String packId;
        public int merchantType;//服务单位是不是中心   中心=1  院区=2  院区x=3

        public static class PatientInfo {
            /**
             * age : 0
             * relatedType : 2
             * idType : 1
             * sex : 1
             * area :
             */

            public String id;
            public String userId;
            public String name;
            public String headPic;
            public String telephone;
            /**
             * age is a String here, although the sample shows a number.
             */
            public String age;
            public int relatedType;
            public String idNum;
            public int idType;
            public int sex;
            public String area;
        }

        /**
         * The disease data of the order: auth info, disease info, and a list of needed drugs that
         * reuses the nested DrugGoodsBean type.
         */
        public static class DetailWithDisease {
            public String addDrugReason;
            public String orderId;
            public String illCaseId;
            public String diseaseName;
            public String patientId;
            public long createTime;
            public int orderType;
            public String illDesc;

            public AuthInfoBean authInfo;
            public DiseaseInfoBean diseaseInfo;
            /**
             * Same element type as diseaseInfo.drug.drugGoods, so the two lists can share adapters
             * and code.
             */
            public List<DiseaseInfoBean.DrugBean.DrugGoodsBean> needDrugs;


            /**
             * The sample shows an empty message with idType 1.
             */
            public static class AuthInfoBean {
                /**
                 * message :
                 * idType : 1
                 */

                public String message;
                public String name;
                public String idNum;
                public int idType;
            }
            /**
             * The illness details: hospital visit, diagnosis, drug info, time, help content and
             * images.
             */
            public static class DiseaseInfoBean {
                /**
                 * An int, not a boolean; it defaults to 0.
                 */
                public int hasGoToHospital;
                /**
                 * diagnosisSituation :
                 * drug : {"drugCaseImages":[],"drugCase":"","drugGoods":[]}
                 * illImages : []
                 * illTime :
                 * helpContent :
                 */

                public String diagnosisSituation;
                /**
                 * drugCaseImages : []
                 * drugCase :
                 * drugGoods : []
                 */

                public DrugBean drug;
                public String illTime;
                public String helpContent;
                /**
                 * Image references; the sample shows an empty list.
                 */
                public List<String> illImages;


                /**
                 * The drug description, its images and the chosen goods.
                 */
                public static class DrugBean {
                    public String drugCase;
                    public List<String> drugCaseImages;
                    public List<DrugGoodsBean> drugGoods;

                    /**
                     * The trailing comments on the first fields show sample values. title and
                     * specification come from a second sample shape, so one type accepts both
                     * shapes.
                     */
                    public static class DrugGoodsBean {
                        public String drugName; //": "1 (1条) 灵芝",
                        public String packSpecification; //": "*10片/盒",
                        public String drugId; //": "5d98c22573f68c001961634b",
                        public int drugCount; //": 1,
                        public String drugImageUrl; //":
                        /**
                         * Absent from both samples; it stays null unless sent.
                         */
                        public String manufacturer;
                        /**
                         * title : 乐好
                         * specification : 100g
                         * packSpecification : 1片/盒
                         * drugId : 5e2f8f9b8b2be9001991af26
                         * drugCount : 1
                         * drugImageUrl : f88d95819b7cf1bf32aa1ca2994f2133
                         */

                        public String title;
                        /**
                         * Holds a size such as "100g", separate from packSpecification.
                         */
                        public String specification;
                    }
                }
            }
        }
    }

}
