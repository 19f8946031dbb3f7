/*
 * Reply wrapper whose data field carries the UserStatusModel.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseResponse;

public class UserStatusResponse extends BaseResponse {

    private UserStatusModel data;

    public UserStatusModel getData() {
        return data;
    }

    public void setData(UserStatusModel data) {
        this.data = data;
    }
}
