/*
 * Response wrapper carrying a single integer showIcon value, which stays 0 until it is set.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class ShowIconResponse extends BaseResponse {
    private int showIcon;

    public int getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(int showIcon) {
        this.showIcon = showIcon;
    }
}
