package com.bellalia.openbridges.entity;

public class MeetingUserInfo {
}
