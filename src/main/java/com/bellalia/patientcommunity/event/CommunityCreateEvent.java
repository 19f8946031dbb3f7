package com.bellalia.patientcommunity.event;

import java.io.Serializable;

/** CommunityCreateEvent as read from the server reply. */
public class CommunityCreateEvent implements Serializable {
}
