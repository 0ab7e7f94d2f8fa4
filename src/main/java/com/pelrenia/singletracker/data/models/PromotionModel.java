/*
 * Plain data holder for a promotion: a start and a stop time, a button URL, action content with an
 * integer action type, a public-access flag and a view type. Each value has a getter and a setter,
 * with no checks or derived values.
 */
package com.pelrenia.singletracker.data.models;

public class PromotionModel extends BaseModel {

    /**
     * Both times are raw longs, and nothing here checks that startTime comes before stopTime.
     */
    private long startTime;
    private long stopTime;
    private String buttonUrl;
    private String actionContent;
    /**
     * Nothing here limits the range of this int; its values are read elsewhere.
     */
    private int actionType;
    private boolean publicAccess;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public boolean isPublicAccess() {
        return publicAccess;
    }

    public void setPublicAccess(boolean publicAccess) {
        this.publicAccess = publicAccess;
    }

    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
