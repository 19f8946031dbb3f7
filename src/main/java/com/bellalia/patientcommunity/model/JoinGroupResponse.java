/*
 * Response wrapper whose data field carries a JoinGroupVo. getData returns null unless data was
 * set.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class JoinGroupResponse extends BaseResponse {
    private JoinGroupVo data;

    public JoinGroupVo getData() {
        return data;
    }

    public void setData(JoinGroupVo data) {
        this.data = data;
    }
}
