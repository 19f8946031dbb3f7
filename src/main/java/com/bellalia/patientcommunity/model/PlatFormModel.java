package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.io.Serializable;
import java.util.List;

/** PlatFormModel as read from the server reply. */
public class PlatFormModel extends BaseModel {

    private String platformId;
    private String platformName;
    private String platformPic;
    private List<Manager> managerList;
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

    public List<Manager> getManagerList() {
        return managerList;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public String getOrdinaryUserCount() {
        return ordinaryUserCount;
    }

    public static class Manager implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
