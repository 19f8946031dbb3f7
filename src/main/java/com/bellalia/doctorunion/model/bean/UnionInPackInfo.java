/*
 * Holds a union service pack as seen within a union: union id, name and logo, the pack name, type,
 * price and description. It also holds counts, an open flag, and member and manager lists of User.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.media.entity.User;

import java.util.List;

public class UnionInPackInfo extends BaseModel {
    public String id;
    public String unionId;
    public String unionName;
    public String unionLogoUrl;
    public String packName;
    public boolean open;
    public int packType;
    public String description;
    public int memberCount;
    public int askTimes;
    public List<User> members;
    public int count;
    /**
     * The price is a string, so arithmetic on it needs parsing first.
     */
    public String price;
    public String userId;
    public String doctorName;
    public List<User> managerList;
}
