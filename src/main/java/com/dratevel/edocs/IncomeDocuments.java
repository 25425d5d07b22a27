/*
 * Lists the files of one income entry through IncomeImageAdapter, fetched once in onCreate by the
 * id extra. Of the three extras it reads, only id goes to the server; ft and st are handed to the
 * adapter with the list. A spinner covers the request until its callback runs.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.extra.IncomeImageAdapter;
import com.dratevel.edocs.extra.IncomeImageDAO;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The files of one income entry (extra "id"); ft (approved files) and st (all files) decide in
 * IncomeImageAdapter whether a file may be deleted.
 */
public class IncomeDocuments extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getUserList();
    }

    private void getUserList() {
        try {
            MainApi api = Api.create();
            final ProgressDialog progressDoalog = new ProgressDialog(IncomeDocuments.this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();
            // getIncomeDocs takes the entry id as its only argument.
            api.getIncomeDocs(getIntent().getStringExtra("id")).enqueue(new Callback<List<IncomeImageDAO>>() {
                @Override
                public void onResponse(Call<List<IncomeImageDAO>> call, Response<List<IncomeImageDAO>> response) {
                    try {
                        List<IncomeImageDAO> userList = response.body();
                        RecyclerView recyclerView = findViewById(R.id.recycler);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // ft and st are read from the intent only when the response arrives,
                        // together with the list.
                        recyclerView.setAdapter(new IncomeImageAdapter(getApplicationContext(), userList,
                                getIntent().getStringExtra("ft"), getIntent().getStringExtra("st")));
                    } catch (Exception e) {
                        Varii.p(getApplicationContext(), e.getMessage());
                    }
                    // Dismissed after the try, so a failing adapter setup still closes the
                    // spinner.
                    progressDoalog.dismiss();
                }

                @Override
                public void onFailure(Call<List<IncomeImageDAO>> call, Throwable t) {
                    progressDoalog.dismiss();
                    // The throwable's message is shown as it is.
                    Varii.p(getApplicationContext(), t.getMessage());
                }
            });
        } catch (Exception e) {
            Varii.p(this, "" + e);
        }
    }
}
