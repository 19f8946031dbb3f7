/*
 * Carries the answer to a drug code scan, whose data holds the points earned as a String. It is
 * read through getData().getGetPoints(), which throws NullPointerException if data is null.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

/**
 * Answer to scanning a drug's code: the points it earned.
 */
public class DrugCodeScanResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Text, not a number, so parse it before adding it to other points.
         */
        private String getPoints;

        public String getGetPoints() {
            return getPoints;
        }

        public void setGetPoints(String getPoints) {
            this.getPoints = getPoints;
        }
    }
}
