/*
 * Wraps the per-drug points list as the data of a shared Result answer.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

public class PatientPointsItemData extends Result {
    public PatientPointsItem data;
}
