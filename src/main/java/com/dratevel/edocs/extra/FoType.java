/*
 * Holds one type name that Gson reads from or writes to the JSON key TYPENAME, with a constructor
 * and plain accessors.
 */
package com.dratevel.edocs.extra;

import com.google.gson.annotations.SerializedName;

public class FoType {
    public FoType(String TYPENAME) {
        this.TYPENAME = TYPENAME;
    }

    @SerializedName("TYPENAME")
    String TYPENAME;

    public String getTYPENAME() {
        return TYPENAME;
    }

    public void setTYPENAME(String TYPENAME) {
        this.TYPENAME = TYPENAME;
    }
}
