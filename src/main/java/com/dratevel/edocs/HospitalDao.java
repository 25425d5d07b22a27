/*
 * Holds one hospital row as parsed by Gson, with each field bound to its upper-case JSON key, and
 * exposes the fields through getters. CODE is the only field that can be changed after
 * construction.
 */
package com.dratevel.edocs;

import com.google.gson.annotations.SerializedName;

public class HospitalDao {
    @SerializedName("HOSPITAL_CODE")
    String HOSPITAL_CODE;
    @SerializedName("HOSPITAL")
    String HOSPITAL;
    @SerializedName("AREA_CODE")
    String AREA_CODE;

    @SerializedName("CODE")
    String CODE;
    @SerializedName("AREA")
    String AREA;
    @SerializedName("COUNT")
    String COUNT;
    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    /**
     * Arguments come in the order code, name, area code, area name, count, CODE, which differs
     * from the order the fields are declared in.
     */
    public HospitalDao(String HOSPITALCODE, String HOSPITAL, String AREACODE, String AREA,String COUNT,String CODE) {
        this.HOSPITAL_CODE=HOSPITALCODE;
        this.HOSPITAL=HOSPITAL;
        this.AREA_CODE=AREACODE;
        this.AREA=AREA;
        this.COUNT=COUNT;
        this.CODE=CODE;
    }
    public String getAREA() {
        return AREA;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public String getHOSPITAL_CODE() {
        return HOSPITAL_CODE;
    }

    public String getHOSPITAL() {
        return HOSPITAL;
    }

    public String getAREA_CODE() {
        return AREA_CODE;
    }
}
