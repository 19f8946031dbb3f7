/*
 * Pairs an integer pack type with a Region whose only value is a minimum, min; Region is its own
 * Serializable class nested here.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.io.Serializable;

/** Fields of a UnionServicePack as exchanged with the server (JSON). */
public class UnionServicePack extends BaseModel {

    private int packType;
    private Region region;

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public static class Region implements Serializable {

        /**
         * An int that starts at 0, so an unset minimum and an explicit 0 look the same.
         */
        private int min;

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }
    }
}
