/*
 * Serializable holder for one int score, rigthScore, which reads 0 when never set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class score implements Serializable {
    private int rigthScore;

    public int getRigthScore() {
        return rigthScore;
    }

    public void setRigthScore(int rigthScore) {
        this.rigthScore = rigthScore;
    }
}
