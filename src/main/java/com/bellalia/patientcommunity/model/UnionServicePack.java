package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.io.Serializable;

/** UnionServicePack as read from the server reply. */
public class UnionServicePack extends BaseModel {

    private int packType;
    private Region region;

    public int getPackType() {
        return packType;
    }

    public Region getRegion() {
        return region;
    }

    public static class Region implements Serializable {

        private int min;

        public int getMin() {
            return min;
        }
    }
}
