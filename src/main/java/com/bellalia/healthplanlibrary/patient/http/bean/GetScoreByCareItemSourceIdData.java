/*
 * Groups a life scale id and version with two lists: dots of ScoreCurveParams and scores of the
 * score type. The lists are independent and each is null until set. Nothing here ties their
 * lengths or order together, so index i of one need not match index i of the other.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;
import java.util.List;

public class GetScoreByCareItemSourceIdData implements Serializable {
    private String lifeScaleId;
    private String version;
    private List<ScoreCurveParams> dots;
    private List<score> scores;

    public String getLifeScaleId() {
        return lifeScaleId;
    }

    public void setLifeScaleId(String lifeScaleId) {
        this.lifeScaleId = lifeScaleId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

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
