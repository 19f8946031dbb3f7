package com.bellalia.openbridges.entity;

/**
 * What a light app lets the user pick people from; workmateSelectable "1" for colleagues.
 */
public class SelectPeopleBaseModel {
    public String workmateSelectable;
    public WorkmateConfigModle workmateConfig;

    public static class WorkmateConfigModle {
    }
}
