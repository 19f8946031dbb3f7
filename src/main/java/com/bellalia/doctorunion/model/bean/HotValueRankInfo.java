/*
 * Holds one union's heat score as a long.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A union's heat score. */
public class HotValueRankInfo extends BaseModel {
    public long score;

    public long getScore() {
        return score;
    }
}
