package com.bellalia.common.event;

/** A consultation service price changed. */
public class ConsultServicePriceUpdateEvent {
}
