package com.bellalia.patientcommunity.event;

/**
 * Asks the home screen to show its messages tab.
 */
public class MsgTabEvent {
}
