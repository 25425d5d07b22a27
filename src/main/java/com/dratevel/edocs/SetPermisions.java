/*
 * Shows the state of the read-external-storage permission and requests it. onCreate shows the
 * state and asks at once; ask also serves as a click handler, and each result callback refreshes
 * the text.
 */
package com.dratevel.edocs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Shows whether the app may read the files the user chooses, and asks for that permission.
 */
public class SetPermisions extends AppCompatActivity {
    static final String PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_permisions);
        stateText = findViewById(R.id.state);
        show();
        // ask ignores its View, so null is passed when it is called directly.
        ask(null);
    }

    void show() {
        boolean granted = ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED;
        stateText.setText("Read Files (" + PERMISSION + ") : " + (granted ? "Granted" : "Not Granted"));
    }

    public void ask(View v) {
        // Request code 1 is not checked on return; any result just refreshes the state line.
        ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        show();
    }
}
