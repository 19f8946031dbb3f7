package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

/**
 * One day's group of plan items of an order.
 */
public class CareOrderGroups implements Serializable {
}
