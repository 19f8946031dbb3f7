package com.bellalia.openbridges.entity;

public class LittAppMeetingUserinfo {
}
