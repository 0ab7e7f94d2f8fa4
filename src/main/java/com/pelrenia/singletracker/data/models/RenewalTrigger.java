/*
 * Plain holder for a renewal trigger: a start time, an expiration time, a renewal interval and a
 * discount code, each with a getter and a setter and no validation. Unlike the other models here,
 * it does not extend BaseModel.
 */
package com.pelrenia.singletracker.data.models;

public class RenewalTrigger {

    private long startTime;
    private long expirationTime;
    private int renewInterval;
    private String discountCode;

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public int getRenewInterval() {
        return renewInterval;
    }

    public void setRenewInterval(int renewInterval) {
        this.renewInterval = renewInterval;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
