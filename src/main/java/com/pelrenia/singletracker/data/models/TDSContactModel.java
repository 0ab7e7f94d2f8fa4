package com.pelrenia.singletracker.data.models;

/**
 * TDS Contact object.
 * If this POJO class is modified, make sure to carefully update every parents/child
 * reference, plus the rules from Firebase Database.
 */
public class TDSContactModel extends BaseModel {

    //-------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------
    //-------------------------------------MEMBERS VARIABLES-------------------------------------
    //-------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------

    /**
     * TDS contact name.
     */
    private String tdsContactName;
    /**
     * TDS contact phone number.
     */
    private String tdsContactPhone;

    //-------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------
    //-------------------------------------PUBLIC METHODS----------------------------------------
    //-------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------

    public String getTdsContactName() {
        // Firebase maps this class through its public getters and setters, so the stored keys are
        // tdsContactName and tdsContactPhone. Renaming a getter or setter renames the key and
        // breaks reads of existing data.
        return tdsContactName;
    }

    public void setTdsContactName(String tdsContactName) {
        this.tdsContactName = tdsContactName;
    }

    /**
     * The phone number is kept as text exactly as stored, with no format check.
     */
    public String getTdsContactPhone() {
        return tdsContactPhone;
    }

    public void setTdsContactPhone(String tdsContactPhone) {
        this.tdsContactPhone = tdsContactPhone;
    }
}
