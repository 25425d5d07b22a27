package com.dratevel.edocs;

import android.os.Bundle;

/**
 * Uploads a file for one income entry (extra "id" = FID).
 */
public class IncomeFIleUpload extends Uploader {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoText.setText("Income Entry : " + getIntent().getStringExtra("id"));
    }

    @Override
    String method() {
        return "UploadIncome";
    }

    @Override
    String id() {
        return getIntent().getStringExtra("id");
    }
}
