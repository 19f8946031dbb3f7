/*
 * One service pack as shown in a doctor's list. It holds pack details, audit and sale state, the
 * owning doctor and the unions it is granted to. Most numeric values, including prices, duration,
 * sex and the status codes, are Strings here.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MyServicePacksListItem extends BaseResponse {

    public ServicePacksAgaRange ageRange;

    public long auditTime;

    public String auditor;

    public String auditorId;

    /**
     * Count of granted unions, kept separately from the unions list.
     */
    public int authUnionCount;

    public long createTime;

    public String desc;

    public List<ServicePackDisease> diseases;

    public DoctorItem doctor;

    public String doctorId;

    public String doctorName;

    public String duration;

    public String id;

    public String openPersonalService;

    /**
     * Prices are Strings here, while CreateServicePackageBody uses ints.
     */
    public String originalPrice;

    public String packageName;

    /**
     * 1･在售 2･停售 3-待审批
     */
    public String sellStatus;

    public String sellingPrice;

    public List<ServicePackContent> serviceContents;

    public String sex;

    /**
     * 0･待审批 1･审批通过 2･审批不通过
     */
    public String status;

    /**
     * The union entries whose count is authUnionCount.
     */
    public List<UnionItem> unions;
    public long updateTime;

    public String updater;

    public String updaterId;
}
