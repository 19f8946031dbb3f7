/*
 * Response bean for a purchased service pack order, holding the pack details, buyer and doctor,
 * prices and the list of sub-items. The nested types come from the doctor bean package, and
 * detailList holds OrderDetailInfo entries.
 */
package com.bellalia.servicespack.model.bean;

import com.bellalia.common.http.BaseModel;
import com.bellalia.servicespack.doctor.bean.AgeRangeInfo;
import com.bellalia.servicespack.doctor.bean.DoctorItem;
import com.bellalia.servicespack.doctor.bean.ServicePackDiseaseInfo;
import com.bellalia.servicespack.doctor.bean.ServicePackPatient;

import java.util.List;

public class ServicePackOrderInfo extends BaseModel {

    public AgeRangeInfo ageRange; // 年龄段数据
    public long createTime; // 订单创建时间
    public String desc; // 服务说明
    public List<OrderDetailInfo> detailList; // 服务类型(明细数据(服务子项))
    public List<ServicePackDiseaseInfo> diseases; // 疾病列表
    public DoctorItem doctor; // 照护医生
    public String doctorId; // 购买服务包的 (医生)ID
    public String doctorName; // 购买服务包的 (医生)名称
    public int duration; // 订单有效期(天)
    public String id; // 服务包订单ID
    public String imGroupId;
    /**
     * Both prices are Strings, unlike the numeric duration and timestamp fields, so they must be
     * parsed before comparing.
     */
    public String originalPrice; // 原始价格
    public String packageId; // 服务包ID
    public String packageName; // 服务包名称
    public ServicePackPatient patient; // 申请患者
    public String patientId; // 购买服务包的 (病人)ID
    public String payOrderId; // 支付订单号
    public String sellingPrice; // 售卖价格
    public int sex; // 性别
    public long startTime; // 开始日期
    public String unionId;
    public String userId;

}
