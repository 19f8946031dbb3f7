/*
 * Extends BaseResponse with a Data payload that carries two separate lists: dots of
 * ScoreCurveParams and scores of the type score. Nothing here links the lengths or orders of the
 * two lists.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetScoreByCareItemSourceIdResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private List<ScoreCurveParams> dots;
        /**
         * Both getters return the stored lists as they are, and either may be null; nothing keeps
         * the sizes of dots and scores equal.
         */
        private List<score> scores;

        public List<ScoreCurveParams> getDots() {
            return dots;
        }

        public void setDots(List<ScoreCurveParams> dots) {
            this.dots = dots;
        }

        public List<score> getScores() {
            return scores;
        }

        public void setScores(List<score> scores) {
            this.scores = scores;
        }
    }
}
