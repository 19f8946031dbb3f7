/*
 * Pack settings: pack id and name, price strings, owner user id, the open flag, and the unions the
 * pack can be granted to.
 */
package com.bellalia.servicespack.doctor.bean;

import java.util.ArrayList;

public class PackSettingItem
{
    public String packId;
    public String packName;
    public String price;
    public String sellingPrice;
    public String originalPrice;
    public String userId;
    public boolean open;
    /**
     * Each entry becomes one row bound by EmpowerPackHolder.
     */
    public ArrayList<PackSettingUnion> unionList;
}
