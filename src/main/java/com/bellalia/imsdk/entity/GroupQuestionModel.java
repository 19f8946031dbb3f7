package com.bellalia.imsdk.entity;

import java.util.List;

public class GroupQuestionModel {
    public String msgId;
    public String selectKey;//标识是否被回复过,被回复过，过了时间不会超时
    public List<CardButtonModel> btnList;
    public String content;
    public String header;
    public String headerIcon;
    public String remark;
    public String title;
    public String url;


    public static class CardButtonModel {

        private String key;
        private String name;
        private String onclickEvent;
        private String color;
        private String name_en;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOnclickEvent() {
            return onclickEvent;
        }

        public void setOnclickEvent(String onclickEvent) {
            this.onclickEvent = onclickEvent;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }
    }
}
