/*
 * Fetches the documents of one entry, whose id comes from the launching intent, and shows them in
 * a vertical list through ImageViewAdapter. The fetch runs once from onCreate, and a spinner stays
 * up until the Retrofit callback fires.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the documents of one petty cash entry (extra "id") with ImageViewAdapter.
 */
public class DocumentViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getUserList();
    }

    private void getUserList() {
        try {
            MainApi api = Api.create();
            final ProgressDialog progressDoalog = new ProgressDialog(DocumentViewer.this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();
            // The id extra is read when the request is built and passed unchanged to getDocs.
            api.getDocs(getIntent().getStringExtra("id")).enqueue(new Callback<List<ImageDAO>>() {
                @Override
                public void onResponse(Call<List<ImageDAO>> call, Response<List<ImageDAO>> response) {
                    try {
                        List<ImageDAO> userList = response.body();
                        RecyclerView recyclerView = findViewById(R.id.recycler);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // Unlike the other list screens here, this adapter gets only the
                        // application context and not the activity.
                        recyclerView.setAdapter(new ImageViewAdapter(getApplicationContext(), userList));
                    } catch (Exception e) {
                        Varii.p(getApplicationContext(), e.getMessage());
                    }
                    // Closing the spinner after the try keeps it from staying up when the list
                    // setup throws.
                    progressDoalog.dismiss();
                }

                @Override
                public void onFailure(Call<List<ImageDAO>> call, Throwable t) {
                    progressDoalog.dismiss();
                    // The failure's own message is shown to the user.
                    Varii.p(getApplicationContext(), t.getMessage());
                }
            });
        } catch (Exception e) {
            Varii.p(this, "" + e);
        }
    }
}
