/*
 * Holds display values for a score as four strings and an int showLevel, each with a plain getter
 * and setter. Unlike most beans here, it does not extend BaseModel.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class Scores {

    /**
     * 是否显示分数
     */
    private String ifSmsDoctor;
    /**
     * 描述1
     */
    private String leftScore;
    /**
     * 描述2
     */
    private String rigthScore;
    /**
     * 描述3
     */
    private String showInfo;
    /**
     * 等级
     */
    private int showLevel;

    /**
     * Returns the stored string as is. Nothing here turns it into a boolean, so callers decide
     * which values mean the score is shown.
     */
    public String getIfSmsDoctor() {
        return ifSmsDoctor;
    }

    public void setIfSmsDoctor(String ifSmsDoctor) {
        this.ifSmsDoctor = ifSmsDoctor;
    }

    public String getLeftScore() {
        return leftScore;
    }

    public void setLeftScore(String leftScore) {
        this.leftScore = leftScore;
    }

    public String getRigthScore() {
        return rigthScore;
    }

    public void setRigthScore(String rigthScore) {
        this.rigthScore = rigthScore;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    /**
     * showLevel is a primitive int, so it reads 0 until it is set.
     */
    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

}
