/*
 * Opens a server document inside a WebView. The file name from the "fn" extra is appended to
 * Varii.URL plus "Scanner/", the full address is shown briefly as a toast, and the page is loaded
 * with JavaScript enabled.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PdfViewer extends AppCompatActivity {
    ProgressDialog pDialog;
    WebView webview;
    private static final String TAG = PdfViewer.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pdf_viewer);
            Intent i = getIntent();
            String ss = i.getStringExtra("fn");
            Varii.p(PdfViewer.this, Varii.URL+"Scanner/"+ss );

            ProgressDialog pDialog = new ProgressDialog(PdfViewer.this);
            pDialog.setMessage("Loading Data...");
            pDialog.setCancelable(false);

            WebView webview = findViewById(R.id.wb);
            webview.requestFocus();

            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(Varii.URL+"Scanner/"+ss);




        }
        catch (Exception e){
            // Any failure during setup, such as a view missing from the layout, is shown as a
            // toast instead of ending the activity.
            Varii.p(PdfViewer.this, ""+e );
        }
    }
}
