/*
 * Describes one disease tab by its type key, its display title and its sort order.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class CommunityDiseaseTabModel extends BaseModel {
    public String type;
    public String title;
    public int sort;
}
