/*
 * Holds one branch record, filled by Gson from the JSON keys USER_ID, USER_BRANCH, BRANCH_NAME,
 * BRANCH_GRP, STATUS and ST, or by the constructor in code. Values stay as strings; BranchAdapter
 * turns STATUS into the count on a row's button and ST into the flag that picks its colour and the
 * "st" extra.
 */
package com.dratevel.edocs;

import com.google.gson.annotations.SerializedName;

public class Branch {

    @SerializedName("USER_ID")
    String USER_ID;
    public String getSt() {
        return state;
    }
    /**
     * Arguments map in order to user, branch code, branch name, group, status and state.
     */
    public Branch(String user, String bc, String bn,String bg,String status, String state)
    {
        this.USER_ID= user;
        this.USER_BRANCH = bc;
        this.BRANCH_NAME = bn;
        this.BRANCH_GRP = bg;
        this.status =status;
        this.state=state;
    }
    @SerializedName("USER_BRANCH")
    String USER_BRANCH;
    @SerializedName("BRANCH_NAME")
    String BRANCH_NAME;
    @SerializedName("BRANCH_GRP")
    String BRANCH_GRP;
    @SerializedName("STATUS")
    String status;
    @SerializedName("ST")
    String state;
    public String getStatus() {
        return status;
    }
    public void setUSER_ID(String user) {
        this.USER_ID = user;
    }
    public void setUSER_BRANCH(String role) {
        this.USER_BRANCH = role;
    }
    public String getUSER_ID() {
        return USER_ID;
    }

    public String getUSER_BRANCH() {
        return USER_BRANCH;
    }

    public String getBRANCH_NAME() {
        return BRANCH_NAME;
    }

    public String getBRANCH_GRP() {
        return BRANCH_GRP;
    }

    public void setBRANCH_NAME(String BRANCH_NAME) {
        this.BRANCH_NAME = BRANCH_NAME;
    }

    public void setBRANCH_GRP(String BRANCH_GRP) {
        this.BRANCH_GRP = BRANCH_GRP;
    }
}
