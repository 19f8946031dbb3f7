/*
 * Has the same shape as OpenServiceBody plus an id, but lacks its userId, packType and unionName
 * fields. It reuses OpenServiceBody's nested extra-pack, member and assistant types.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import java.io.Serializable;
import java.util.List;

public class UpdateServiceBody implements Serializable {

    public String id;
    public String description;
    public int duration;
    public int askTimes;
    public int price;
    public String unionId;
    public List<OpenServiceBody.ExtPacksBean> extPacks;
    public List<OpenServiceBody.MembersBean> members;
    public List<OpenServiceBody.AssistantBean> assistants;
}
