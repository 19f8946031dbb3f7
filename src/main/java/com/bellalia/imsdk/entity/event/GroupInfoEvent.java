/*
 * Event pairing a change type with a group info model; the three constants give the expected type
 * strings, though the constructor and setter accept any string.
 */
package com.bellalia.imsdk.entity.event;

public class GroupInfoEvent {

        public static final String TYPE_NAME = "modify_name";
        public static final String TYPE_AVATAR = "modify_avatar";
        public static final String TYPE_REFRESH = "modify_refresh";

        /**
         * Both fields are public and unchecked, so the accessors and direct field access see the
         * same values.
         */
        public String type;
        public GroupInfo model;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public GroupInfo getModel() {
            return model;
        }

        public void setModel(GroupInfo model) {
            this.model = model;
        }

        public GroupInfoEvent(String type, GroupInfo model) {
            this.type = type;
            this.model = model;
        }
    }
