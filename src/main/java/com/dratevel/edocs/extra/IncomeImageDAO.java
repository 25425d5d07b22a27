/*
 * Holds one uploaded income file's record, which Gson fills from JSON keys spelled exactly like
 * the fields. It has plain getters and setters with no checks, so a field stays null when its key
 * is absent.
 */
package com.dratevel.edocs.extra;

import com.google.gson.annotations.SerializedName;

public class IncomeImageDAO {
    /**
     * FILEID is the id sent in the delete request, while FID is only copied into Varii.ids.
     */
    @SerializedName("FILEID")
    String FILEID;
    @SerializedName("FID")
    String FID;
    /**
     * FILENAME is appended to the server address after "Income/", both for the thumbnail and for
     * the viewer link.
     */
    @SerializedName("FILENAME")
    String FILENAME;
    @SerializedName("UPLOAD_DATE")
    String UPLOAD_DATE;
    @SerializedName("USERNAME")
    String USERNAME;
    /**
     * IncomeImageAdapter treats any value containing "1" as approved.
     */
    @SerializedName("FILE_STATUS")
    String FILE_STATUS;
@SerializedName("DOC_APPROVED_USER")
        String DOC_APPROVED_USER;
@SerializedName("DOC_APR_DATE")
String DOC_APR_DATE;

    public String getDOC_APR_DATE() {
        return DOC_APR_DATE;
    }

    public void setDOC_APR_DATE(String DOC_APR_DATE) {
        this.DOC_APR_DATE = DOC_APR_DATE;
    }

    public String getDOC_APPROVED_USER() {
        return DOC_APPROVED_USER;
    }

    public void setDOC_APPROVED_USER(String DOC_APPROVED_USER) {
        this.DOC_APPROVED_USER = DOC_APPROVED_USER;
    }

    /**
     * Takes DOC_APR_DATE before DOC_APPROVED_USER, the reverse of the field order above, so
     * callers must pass the two in this order.
     */
    public IncomeImageDAO(String FILEID, String FID, String FILENAME, String UPLOAD_DATE, String USERNAME, String FILE_STATUS,String DOC_APR_DATE,String DOC_APPROVED_USER) {
        this.FILEID = FILEID;
        this.FID = FID;
        this.FILENAME = FILENAME;
        this.UPLOAD_DATE = UPLOAD_DATE;
        this.USERNAME = USERNAME;
        this.FILE_STATUS = FILE_STATUS;
        this.DOC_APPROVED_USER=DOC_APPROVED_USER;
        this.DOC_APR_DATE=DOC_APR_DATE;
    }

    public String getFILEID() {
        return FILEID;
    }

    public void setFILEID(String FILEID) {
        this.FILEID = FILEID;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getFILENAME() {
        return FILENAME;
    }

    public void setFILENAME(String FILENAME) {
        this.FILENAME = FILENAME;
    }

    public String getUPLOAD_DATE() {
        return UPLOAD_DATE;
    }

    public void setUPLOAD_DATE(String UPLOAD_DATE) {
        this.UPLOAD_DATE = UPLOAD_DATE;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getFILE_STATUS() {
        return FILE_STATUS;
    }

    public void setFILE_STATUS(String FILE_STATUS) {
        this.FILE_STATUS = FILE_STATUS;
    }
}
