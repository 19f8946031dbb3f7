/*
 * Plain holder for a join application: its applyId, a long ts, and the applying user's id and
 * name.
 */
package com.bellalia.agoravideo.entity;

public class ApplyJoinUserV2 {

    /**
     * applyId :
     * ts : 0
     * userId :
     * userName :
     */

    public String applyId;
    public long ts;
    public String userId;
    public String userName;
}
