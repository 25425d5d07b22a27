/*
 * Holds one entry read by Gson, with each field bound to the JSON key named in its @SerializedName
 * annotation. Every value is kept as a string, amount included. ReadMoreAdapter reads the getters
 * to build its row labels, and it uses pid and status to decide whether a tap opens
 * DocumentViewer.
 */
package com.dratevel.edocs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Petty implements Serializable {

    @SerializedName("pid")
    String pid;

    @SerializedName("accounthead")
    String accounthead;

    @SerializedName("narration")
    String narration;

    @SerializedName("paidto")
    String paidto;

    @SerializedName("voucherno")
    String voucherno;

    @SerializedName("amount")
    String amount;

    @SerializedName("status")
    String status;

    /**
     * Arguments come in the order pid, accounthead, narration, paidto, voucherno, amount, status.
     * All are strings, so swapping two still compiles.
     */
    public Petty(String pid,String accounthead, String narration, String paidto, String voucherno, String amount, String status) {
        this.pid = pid;
        this.accounthead = accounthead;
        this.narration = narration;
        this.paidto = paidto;
        this.voucherno = voucherno;
        this.amount = amount;
        this.status = status;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAccounthead() {
        return accounthead;
    }

    public void setAccounthead(String accounthead) {
        this.accounthead = accounthead;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getPaidto() {
        return paidto;
    }

    public void setPaidto(String paidto) {
        this.paidto = paidto;
    }

    public String getVoucherno() {
        return voucherno;
    }

    public void setVoucherno(String voucherno) {
        this.voucherno = voucherno;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
