package com.bellalia.patientcommunity.event;

import java.io.Serializable;

/** MsgTabEvent as read from the server reply. */
public class MsgTabEvent implements Serializable {
}
