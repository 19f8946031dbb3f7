/*
 * Pairs a structured MemberShipFeeInfo with a second value kept as a raw String. No parsing
 * happens here, so map is returned exactly as set and callers must interpret it themselves.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class MembershipFeeResponse extends BaseModel {

    /**
     * fee : {"freeExp":7,"id":"5bbf7f08df7fea27a042d05b","monthFee":100,"serviceDes":"加入联盟享受联盟服务","unionId":"5bb5dc39ace6780890e06f11","yearFee":1000}
     * map : {"btnEnabled":true,"btnTitle":"7天体验后请支付","freeExp":7,"monthFee":"￥100.00/月","serviceDes":"加入联盟享受联盟服务","yearFee":"￥1000.00/年"}
     */

    private MemberShipFeeInfo fee;
    private String map;

    public MemberShipFeeInfo getFee() {
        return fee;
    }

    public void setFee(MemberShipFeeInfo fee) {
        this.fee = fee;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }


}
