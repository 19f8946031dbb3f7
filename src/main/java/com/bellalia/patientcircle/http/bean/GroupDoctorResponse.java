/*
 * Response type that wraps one GroupDoctorModel payload behind getData and setData.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GroupDoctorResponse extends BaseResponse {
    /**
     * Keep this value fixed if instances are serialized, or copies stored earlier stop
     * deserializing.
     */
    private static final long serialVersionUID = 1963907846705292202L;

    private GroupDoctorModel data;

    public GroupDoctorModel getData() {
        return data;
    }

    public void setData(GroupDoctorModel data) {
        this.data = data;
    }
}
