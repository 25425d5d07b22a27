/*
 * Holds one uploaded document record, read from JSON by Gson through the PETTY_DOC_* and PETTY_ID
 * keys, with a getter for each field. ImageViewAdapter treats an empty approved user as not yet
 * approved. It uses the file value both to build the image URL and to detect PDFs.
 */
package com.dratevel.edocs;

import com.google.gson.annotations.SerializedName;

public class ImageDAO {
    @SerializedName("PETTY_DOC_NO")
    String PETTY_DOC_NO;
    @SerializedName("PETTY_ID")
    String PETTY_ID;
    public String getPETTY_ID() {
        return PETTY_ID;
    }
    public String getPETTY_DOC_NO() {
        return PETTY_DOC_NO;
    }
    @SerializedName("PETTY_DOC_DATE")
    String PETTY_DOC_DATE;
    @SerializedName("PETTY_DOC_FILE")
    String PETTY_DOC_FILE;
    @SerializedName("PETTY_DOC_USER")
    String PETTY_DOC_USER;
    public String getPETTY_DOC_APPROVED_DATE() {
        return PETTY_DOC_APPROVED_DATE;
    }
    @SerializedName("PETTY_DOC_APPROVED_USER")
    String PETTY_DOC_APPROVED_USER;
    public String getPETTY_DOC_APPROVED_USER() {
        return PETTY_DOC_APPROVED_USER;
    }
    @SerializedName("PETTY_DOC_APPROVED_DATE")
    String PETTY_DOC_APPROVED_DATE;
    public String getPETTY_DOC_DATE() {
        return PETTY_DOC_DATE;
    }

    public String getPETTY_DOC_FILE() {
        return PETTY_DOC_FILE;
    }

    public String getPETTY_DOC_USER() {
        return PETTY_DOC_USER;
    }


    /**
     * Positional order is document number, id, upload date, file, uploader, approver, approval
     * date.
     */
    public ImageDAO(String ac, String ac1, String dt, String ac3, String ac4, String ac5, String ac6) {
        this.PETTY_DOC_NO=ac;
        this.PETTY_ID=ac1;
        this.PETTY_DOC_DATE=dt;
        this.PETTY_DOC_FILE=ac3;
        this.PETTY_DOC_USER=ac4;
        this.PETTY_DOC_APPROVED_USER=ac5;
        this.PETTY_DOC_APPROVED_DATE=ac6;


    }
}
