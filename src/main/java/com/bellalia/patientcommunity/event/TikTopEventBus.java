package com.bellalia.patientcommunity.event;

import java.io.Serializable;

/** TikTopEventBus as read from the server reply. */
public class TikTopEventBus implements Serializable {

    public int type;
}
