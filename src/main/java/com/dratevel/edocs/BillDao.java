package com.dratevel.edocs;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one bill. Amounts arrive as strings; COL is the amount collected through the
 * app and not yet settled. ch is the row's tick and is not read from JSON.
 */
public class BillDao {
    @SerializedName("BILLNO")
    String BILLNO;
    @SerializedName("PATIENT")
    String PATIENT;
    @SerializedName("DATV")
    String DATV;
    @SerializedName("BILL_TOTAL")
    String BILL_TOTAL;
    @SerializedName("AMT_ADJUSTED")
    String AMT_ADJUSTED;
    @SerializedName("AMT_COLLECTED")
    String AMT_COLLECTED;
    @SerializedName("BRANCH")
    String BRANCH;
    @SerializedName("COL")
    String col;
    transient boolean ch;

    public String getBILLNO() {
        return BILLNO;
    }

    public String getPATIENT() {
        return PATIENT;
    }

    public String getDATV() {
        return DATV;
    }

    public String getBILL_TOTAL() {
        return BILL_TOTAL;
    }

    public String getAMT_ADJUSTED() {
        return AMT_ADJUSTED;
    }

    public String getAMT_COLLECTED() {
        return AMT_COLLECTED;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public String getCol() {
        return col;
    }

    public boolean isCh() {
        return ch;
    }

    public void setCh(boolean ch) {
        this.ch = ch;
    }
}
