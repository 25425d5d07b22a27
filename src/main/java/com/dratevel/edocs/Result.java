package com.dratevel.edocs;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the server's one-line answers, read from the Result key.
 */
public class Result {
    @SerializedName("Result")
    String Result;

    public String getResult() {
        return Result;
    }
}
