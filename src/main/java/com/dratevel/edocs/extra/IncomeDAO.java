/*
 * Holds one income entry as strings, which Gson maps from JSON keys of the same names, for the
 * income adapters to display, filter and act on. Numeric values such as COUNT and FST stay as text
 * and are parsed where they are used.
 */
package com.dratevel.edocs.extra;

import com.google.gson.annotations.SerializedName;

public class IncomeDAO {
    @SerializedName("FID")
    String FID;
    @SerializedName("FDATE")
    String FDATE;
    @SerializedName("TYPE")
    String TYPE;
    @SerializedName("NARATION")
    String NARATION;
    @SerializedName("BRANCH")
    String BRANCH;

    @SerializedName("USERNAME")
    String USERNAME;
    @SerializedName("STATUS")
    String STATUS;
    /**
     * Count text such as "3.0". Adapters strip ".0" for display and parse it to compare with FST.
     */
    @SerializedName("COUNT")
    String COUNT;
    /**
     * FocashAdapter compares it with COUNT to decide whether the row label is visible. Only a
     * getter is provided.
     */
    @SerializedName("FST")
     String FST;

    /**
     * The eighth argument, STT, is stored in COUNT. Arguments are matched by position, so callers
     * must pass the count eighth and FST last.
     */
    public IncomeDAO(String FID,String FDATE, String TYPE, String NARATION, String BRANCH, String USERNAME, String STATUS ,String STT,String FST)
    {
        this.FID = FID;
        this.FDATE = FDATE;
        this.TYPE= TYPE;
        this.NARATION = NARATION;
        this.BRANCH = BRANCH;
        this.USERNAME = USERNAME;
        this.STATUS=STATUS;
        this.COUNT=STT;
        this.FST=FST;
    }

    public String getFST() {
        return FST;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getFDATE() {
        return FDATE;
    }

    public void setFDATE(String FDATE) {
        this.FDATE = FDATE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getNARATION() {
        return NARATION;
    }

    public void setNARATION(String NARATION) {
        this.NARATION = NARATION;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public void setBRANCH(String BRANCH) {
        this.BRANCH = BRANCH;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
