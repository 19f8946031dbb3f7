/*
 * One union's setting for a pack, as read by EmpowerPackHolder: union info, open and enable flags,
 * and an optional price region.
 */
package com.bellalia.servicespack.doctor.bean;

public class PackSettingUnion
{
    public UnionInfo union;

    public boolean open;

    /**
     * Null means no price range. The holder then shows no price and no warning.
     */
    public Region region;

    public boolean enable;

    public static class UnionInfo
    {
        public String id;
        public String name;
        public String logoUrl;
    }

    public static class Region
    {
        /**
         * Numeric strings, parsed and divided by 100 before display.
         */
        public String min;
        public String max;
    }
}
