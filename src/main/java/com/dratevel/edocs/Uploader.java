/*
 * Base activity for the upload screens: choose opens a picker, onActivityResult hands the chosen
 * Uri to read, and read fills fileData and fileName. upload then asks the subclass for the id,
 * checks that a file was read, and sends method(), the bytes, the id, the stored user and the name
 * through WebserviceCall.upfile, showing its answer. Subclasses set their text after
 * super.onCreate, which inflates the shared layout and hides the date field and voucher spinner.
 */
package com.dratevel.edocs;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The way the upload screens choose an image or PDF, read it (an image larger than 1024 px shrunk first) and send it
 * through WebserviceCall.upfile. Each screen names its SOAP method and the id the file belongs to.
 */
public abstract class Uploader extends AppCompatActivity {
    /**
     * Request code of the file picker, distinct from the 2 that FileUpload uses for its date.
     */
    static final int CHOOSE = 7;
    /**
     * Null until read succeeds; a later pick replaces both fileData and fileName.
     */
    byte[] fileData;
    String fileName;
    TextView infoText, fileText;
    EditText dateField;
    Spinner voucherSpinner;

    abstract String method();

    /** The id the file is stored for, or null (after telling the user) when there is none. */
    abstract String id();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        infoText = findViewById(R.id.info);
        fileText = findViewById(R.id.fn);
        dateField = findViewById(R.id.dt);
        voucherSpinner = findViewById(R.id.sp);
        dateField.setVisibility(View.GONE);
        voucherSpinner.setVisibility(View.GONE);
    }

    public void choose(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
        startActivityForResult(Intent.createChooser(intent, "Select File"), CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE && resultCode == RESULT_OK && data != null) {
            try {
                read(data.getData());
            } catch (Exception e) {
                Varii.p(getApplicationContext(), "" + e);
            }
        }
    }

    void read(Uri uri) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies the stream in 8 KB chunks until read returns -1.
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
        }
        byte[] bytes = out.toByteArray();
        // The Uri's last path segment is the fallback name when the provider gives no display
        // name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        }
        // Any name not ending in .pdf, in any letter case, is tried as an image; if it doesn't
        // decode, the bytes are kept as read.
        if (!name.toLowerCase().endsWith(".pdf")) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Only when the longer side exceeds 1024 px is the image passed through
            // Varii.getResizedBitmap and re-encoded as JPEG at quality 80, so a 3000x2000 photo is
            // replaced while an 800x600 one is sent byte for byte.
            if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > 1024) {
                out = new ByteArrayOutputStream();
                Varii.getResizedBitmap(bitmap, 1024).compress(Bitmap.CompressFormat.JPEG, 80, out);
                bytes = out.toByteArray();
            }
        }
        fileData = bytes;
        fileName = name;
        fileText.setText(name);
    }

    public void upload(View v) {
        String id = id();
        // id() has already shown a message when it returns null.
        if (id == null)
            return;
        if (fileData == null) {
            Varii.p(this, "Choose a File");
            return;
        }
        // permitAll lifts the thread policy so that upfile can make its blocking call on the UI
        // thread; the screen waits until it returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String user = getSharedPreferences("DDRC", MODE_PRIVATE).getString("User", "");
        String result = new WebserviceCall().upfile(method(), fileData, id, user, fileName);
        Varii.p(this, result);
    }
}
