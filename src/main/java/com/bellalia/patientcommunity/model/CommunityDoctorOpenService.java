/*
 * Describes one service package: a name, a description, an int packType, a long price and two ids,
 * unionId and id. Each is kept exactly as set.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a CommunityDoctorOpenService as exchanged with the server (JSON). */
public class CommunityDoctorOpenService extends BaseModel {

    private String packName;
    /**
     * A whole-number long with no unit conversion or formatting here, so any scaling for display
     * happens in callers; defaults to 0.
     */
    private long price;
    private String description;
    /**
     * Defaults to 0; this class does not map its values to kinds of package.
     */
    private int packType;
    private String unionId;
    private String id;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
