package com.bellalia.openbridges.entity;

public class SelectPeopleBaseModel {
}
