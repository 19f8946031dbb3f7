package com.bellalia.patientcircle.http.bean;

/**
 * 搜索历史记录，按时间戳倒序排列
 * 
 */
public class SearchTagModel extends com.bellalia.common.http.BaseModel implements Comparable<SearchTagModel>{

	public String history;
	/**
	 * The only sort key used by compareTo.
	 */
	public long timeStamp;
	/*
	 * 是否第一次进入页面
	 */
	public boolean isFirst = false;
	public String ownerId;
	/**
	 * @return the history
	 */
	public String getHistory() {
		return history;
	}
	/**
	 * @param history
	 *            the history to set
	 */
	public void setHistory(String history) {
		this.history = history;
	}
	/**
	 * @return the isFirst
	 */
	public boolean isFirst() {
		return isFirst;
	}
	/**
	 * @param isFirst the isFirst to set
	 */
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	/**
	 * @return the timeStamp
	 */
	public long getTimeStamp() {
		return timeStamp;
	}
	/**
	 * @param timeStamp the timeStamp to set
	 */
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	/**
	 * @return the ownerId
	 */
	public String getOwnerId() {
		return ownerId;
	}
	/**
	 * @param ownerId the ownerId to set
	 */
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

    @Override
    public int compareTo(SearchTagModel another) {
        // Orders by descending timeStamp, newest first. For example, stamps 100 and 200 sort as
        // 200, then 100. Equal stamps compare as 0, and a null argument throws.
        if (another.getTimeStamp() > getTimeStamp()){
            return 1;
        }else if (another.getTimeStamp() == getTimeStamp()) {
            return 0;
        }else {
            return -1;
        }
    }
}
