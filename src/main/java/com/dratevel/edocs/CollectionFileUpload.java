/*
 * Fills in Uploader's two hooks so a chosen file is sent with the SOAP method UploadCollection
 * under the receipt number from the rec extra.
 */
package com.dratevel.edocs;

import android.content.Intent;
import android.os.Bundle;

/**
 * Uploads the file of a saved collection receipt (extras dt, rec, nar).
 */
public class CollectionFileUpload extends Uploader {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Shows the receipt's date, number and narration; only rec is used for the upload itself.
        infoText.setText("Date : " + intent.getStringExtra("dt") + "\nReceipt No : " + intent.getStringExtra("rec")
                + "\nNarration : " + intent.getStringExtra("nar"));
    }

    @Override
    String method() {
        return "UploadCollection";
    }

    @Override
    String id() {
        return getIntent().getStringExtra("rec");
    }
}
