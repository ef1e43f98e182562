/*
 * Plain holder for the review prompt: an id, the first-open time as a string and an open count,
 * each defaulting to zero or empty, with unchecked setters.
 */
package org.cocos2dx.lib.filter;

/**
 * 评价提示: 首次打开时间和打开次数
 */
public class FeedBack {
    private int id = 0;
    private String dateTime = "";
    private int openTimes = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(int openTimes) {
        this.openTimes = openTimes;
    }
}
