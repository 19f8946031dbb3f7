/*
 * Holds two int scores named leftScore and rigthScore, a display text, a level string and an int
 * flag, all read and written through plain accessors.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;

public class score extends BaseModel {
    /**
     * Nothing here requires leftScore to be at most rigthScore, and unset ints read as 0.
     */
    private int leftScore;
    private int rigthScore;
    private String showInfo;
    private int ifSmsDoctor;
    private String showLevel;

    public int getIfSmsDoctor() {
        return ifSmsDoctor;
    }

    public void setIfSmsDoctor(int ifSmsDoctor) {
        this.ifSmsDoctor = ifSmsDoctor;
    }

    public int getLeftScore() {
        return leftScore;
    }

    public void setLeftScore(int leftScore) {
        this.leftScore = leftScore;
    }

    public int getRigthScore() {
        return rigthScore;
    }

    public void setRigthScore(int rigthScore) {
        this.rigthScore = rigthScore;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public String getShowLevel() {
        return showLevel;
    }

    /**
     * The parameter differs from the field only in case, so the assignment still reaches
     * showLevel.
     */
    public void setShowLevel(String ShowLevel) {
        this.showLevel = ShowLevel;
    }
}
