package com.bellalia.patientcommunity.event;

import java.io.Serializable;

/** WrittenOffAccount as read from the server reply. */
public class WrittenOffAccount implements Serializable {
}
