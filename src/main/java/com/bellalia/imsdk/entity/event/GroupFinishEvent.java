/*
 * Event with no fields; its type alone is the signal.
 */
package com.bellalia.imsdk.entity.event;

public class GroupFinishEvent {
}
