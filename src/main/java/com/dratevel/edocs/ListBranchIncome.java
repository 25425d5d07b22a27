/*
 * Lists the branches that have income for Varii.dt in a two-column grid through
 * IncomeBranchAdapter, which receives this activity. The list is fetched with the stored user, the
 * date and "income", once in onCreate and again in onRestart, so returning to the screen shows
 * fresh data. A failed request, or an error while building the grid, shows a message and then
 * leaves the screen through onBackPressed.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.extra.IncomeBranchAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The branches with income entries on Varii.dt, as RmHome lists them for petty cash.
 */
public class ListBranchIncome extends AppCompatActivity {
    String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        SharedPreferences pf = getSharedPreferences("DDRC", MODE_PRIVATE);
        user = pf.getString("User", "");
        getUserList();
    }

    private void getUserList() {
        try {
            MainApi api = Api.create();
            final ProgressDialog progressDoalog = new ProgressDialog(ListBranchIncome.this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();
            // The date comes from the shared Varii.dt, and the third argument is always "income".
            api.getBranch(user, Varii.dt, "income").enqueue(new Callback<List<Branch>>() {
                @Override
                public void onResponse(Call<List<Branch>> call, Response<List<Branch>> response) {
                    try {
                        List<Branch> userList = response.body();
                        RecyclerView recyclerView = findViewById(R.id.recycler);
                        // A span of 2 lays the branches out two per row.
                        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                        recyclerView.setAdapter(new IncomeBranchAdapter(getApplicationContext(), userList, ListBranchIncome.this));
                    } catch (Exception e) {
                        Varii.p(getApplicationContext(), e.getMessage());
                        onBackPressed();
                    }
                    progressDoalog.dismiss();
                }

                @Override
                public void onFailure(Call<List<Branch>> call, Throwable t) {
                    progressDoalog.dismiss();
                    Varii.p(getApplicationContext(), "No Data Found");
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            Varii.p(this, "" + e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches each time the activity restarts after being stopped, so the grid reflects
        // changes made on screens opened from it.
        getUserList();
    }
}
