package com.bellalia.patientcommunity.event;

import java.io.Serializable;

/** CommunityVideoChangeEvent as read from the server reply. */
public class CommunityVideoChangeEvent implements Serializable {
}
