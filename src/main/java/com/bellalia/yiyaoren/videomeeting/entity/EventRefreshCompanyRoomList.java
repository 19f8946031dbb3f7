/*
 * Empty type with no members; its class alone carries meaning.
 */
package com.bellalia.yiyaoren.videomeeting.entity;

public class EventRefreshCompanyRoomList {
}
