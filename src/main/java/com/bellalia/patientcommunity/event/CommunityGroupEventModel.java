package com.bellalia.patientcommunity.event;

import java.io.Serializable;

/** CommunityGroupEventModel as read from the server reply. */
public class CommunityGroupEventModel implements Serializable {
}
