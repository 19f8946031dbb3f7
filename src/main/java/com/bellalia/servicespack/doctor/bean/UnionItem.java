/*
 * Data holder for one union clinic, with its managers held as UnionMemberItem entries and its
 * member count kept as a string.
 */
package com.bellalia.servicespack.doctor.bean;

import java.util.List;

public class UnionItem {
    public String id;
    public String name;//联合门诊诊室名称
    public String authorization;//管理员或者所有者标志
    public String logoUrl;
    public List<UnionMemberItem> managerList;//管理员列表
    public String memberCount;//成员个数
}
