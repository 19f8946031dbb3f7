/*
 * Event with no fields, so its type is its only content.
 */
package com.bellalia.agoravideo.entity.event;

public class VMeetingUserRefreshEvent {
}
