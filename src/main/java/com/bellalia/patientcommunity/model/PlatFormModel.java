/*
 * Describes one platform: its id, name and picture, the users listed as managers, and two counts
 * kept as strings. Each accessor only stores or returns its field, so the list from getManagerList
 * is the stored one and changes to it show through.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.media.entity.User;
import java.util.List;

/** Fields of a PlatFormModel as exchanged with the server (JSON). */
public class PlatFormModel extends BaseModel {

    private String platformId;
    private String platformName;
    private String platformPic;
    private List<User> managerList;
    /**
     * Counts are strings here, so callers must parse them before doing arithmetic; an unset count
     * is null rather than zero.
     */
    private String memberCount;
    private String ordinaryUserCount;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformPic() {
        return platformPic;
    }

    public void setPlatformPic(String platformPic) {
        this.platformPic = platformPic;
    }

    public List<User> getManagerList() {
        return managerList;
    }

    public void setManagerList(List<User> managerList) {
        this.managerList = managerList;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getOrdinaryUserCount() {
        return ordinaryUserCount;
    }

    public void setOrdinaryUserCount(String ordinaryUserCount) {
        this.ordinaryUserCount = ordinaryUserCount;
    }
}
