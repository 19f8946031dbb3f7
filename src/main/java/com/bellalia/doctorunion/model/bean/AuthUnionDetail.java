package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * Detail of one union authorisation request. sourceType takes a SourceType value and decides how
 * sourceId and sourceDesc are read, and status takes an ApplyStatus value. SourceType constants
 * are listed out of numeric order. Only their values matter, and those must stay equal to the 1 to
 * 4 codes listed on sourceType.
 */
public class AuthUnionDetail extends BaseResponse {

    /**
     * 认证ID
     */
    public String id;
    /**
     * 联盟ID
     */
    public String unionId;
    /**
     * 联盟名称
     */
    public String unionName;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 过期时间
     */
    public long expirationTime;
    /**
     * 申请人Id
     */
    public String userId;
    /**
     * 驳回理由
     */
    public String remark;

    public String doctorId;

    ////////////////申请来源////////////////
    public static class SourceType {
        /**
         * 服务包
         */
        public static final int SERVICE_PACK = 2;
        /**
         * 会员
         */
        public static final int MEMBERSHIP = 3;
        /**
         * 健康管家
         */
        public static final int HEALTH_CARE = 1;
        /**
         * 二维码扫码注册
         */
        public static final int QR_REGISTER = 4;
    }

    /**
     * 申请来源
     * 1：健康管家
     * 2：服务包
     * 3：会员
     * 4.二维码扫码注册
     */
    public int sourceType;

    /**
     * 来源ID
     * sourceType为服务包:患者ids,逗号隔开(这个responce无patient对象)
     * sourceType为会员:会员等级ID
     * sourceType为健康管家:患者ID
     */
    public String sourceId;

    /**
     * 来源名称
     * sourceType为服务包:服务包名称
     * sourceType为会员:会员等级名称
     * sourceType为健康管家:患者名称
     */
    public String sourceDesc;

    /**
     * 标签
     */
    public List<DiseaseLabel> labels;

    /**
     * 标签
     */
    public List<UnionDiseaseInfo> patientLabels;

    /**
     * 服务包ID
     * 服务包才有
     */
    public String caseId;

    //服务包对应的患者信息
    public String patientId;

    /**
     * Nested patient object. Per the sourceId note it is absent for the service pack source, where
     * sourceId lists patient ids instead.
     */
    public PatientInfo patient;

    /**
     * 服务包名称
     * 服务包才有
     */
    public String caseName;

    /**
     * 服务包创建时间(有效期)
     * 服务包才有
     */
    public long caseCreateTime;

    /**
     * 疾病描述
     * 文本
     */
    public String illnessDesc;

    /**
     * 图片
     * url集
     * 不提交疾病描述则必传
     */
    public List<String> illDescImages;

    ////////////////申请状态////////////////
    public static class ApplyStatus {
        /**
         * 审核中
         */
        public static final int AUDIT = 0;
        /**
         * 通过
         */
        public static final int PASS = 1;
        /**
         * 驳回
         */
        public static final int REFUSE = 2;
        /**
         * 过期
         */
        public static final int OVERDUE = 3;
    }

    /**
     * 审核人Id
     */
    public String auditorId;
    /**
     * 审核人
     */
    public String auditor;
    /**
     * 审核时间
     */
    public long auditTime;

    /**
     * 审核建议
     */
    public String auditAdvise;

    /**
     * 申请人类型
     * 1.医生
     * .4.药品经销商
     * .5.护士
     */
    public String auditorType;

    /**
     * 申请状态
     * 0:审核中 1:通过 2：拒绝,3:过期
     */
    public int status;
}
