/*
 * Holds one attention feed entry: a referenced object id, the acting user, a card type, an
 * operation type and time, and an embedded card.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;

public class PatientAttentionModel extends BaseModel {

    public String refObjectId;
    public UserVO userVO;
    public int cardType;
    public int opType;
    public long opAt;
    public InnerCardModel card;

    /**
     * Here the user id is an int, not a string.
     */
    public static class UserVO {

        public int userId;
        public int userType;
        public String name;
        public String headPicFileName;
        public String title;
    }

    /**
     * The card has a post type, text, a link and a cover.
     */
    public static class InnerCardModel {

        public int postType;
        public String text;
        public String url;
        public String cover;
    }
}
