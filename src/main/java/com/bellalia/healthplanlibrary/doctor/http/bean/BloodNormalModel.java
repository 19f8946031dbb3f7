package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class BloodNormalModel implements Serializable {
    private int resultCode;
    private List<DataBean> data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<String> imageList;
        private long updateTime;
        private long visitingTime;
        private String results;
        private String checkUpName;

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getVisitingTime() {
            return visitingTime;
        }

        public void setVisitingTime(long visitingTime) {
            this.visitingTime = visitingTime;
        }

        public String getResults() {
            return results;
        }

        public void setResults(String results) {
            this.results = results;
        }

        public String getCheckUpName() {
            return checkUpName;
        }

        public void setCheckUpName(String checkUpName) {
            this.checkUpName = checkUpName;
        }
    }
}
