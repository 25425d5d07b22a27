/*
 * Shows a spinner dialog as soon as the screen is created. onCreate already runs on the UI thread,
 * so runOnUiThread executes the show immediately.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class test extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        final ProgressDialog progressDoalog = new ProgressDialog(test.this);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDoalog.show();
            }
        });
    }
}
