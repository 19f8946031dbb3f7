package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.media.entity.User;
import java.util.List;

/** PlatFormModel as read from the server reply. */
public class PlatFormModel extends BaseModel {

    private String platformId;
    private String platformName;
    private String platformPic;
    private List<User> managerList;
    private String memberCount;
    private String ordinaryUserCount;

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformPic() {
        return platformPic;
    }

    public List<User> getManagerList() {
        return managerList;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public String getOrdinaryUserCount() {
        return ordinaryUserCount;
    }
}
