/*
 * Holds one switchable group function, with public fields read through getters and a private
 * switch state that has its own setter.
 */
package com.bellalia.imsdk.entity;

/**
 * A group function the manager can switch on or off.
 */
public class GroupFunctionModel {
    public String functionKey;
    public String title;
    public String subTitle;
    /** 1 shown */
    public int show;
    /**
     * The only field with a setter, so the switch can change after the model is loaded.
     */
    private boolean switchOpen;

    public String getFunctionKey() {
        return functionKey;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getShow() {
        return show;
    }

    public boolean isSwitchOpen() {
        return switchOpen;
    }

    public void setSwitchOpen(boolean switchOpen) {
        this.switchOpen = switchOpen;
    }
}
