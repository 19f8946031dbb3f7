package com.bellalia.common.event;

/** Drugs were chosen; the mode and service type say for what. */
public class DrugSelectOkEvent {
    public int drugSelectMode;
    public int drugSelectServiceType;
}
