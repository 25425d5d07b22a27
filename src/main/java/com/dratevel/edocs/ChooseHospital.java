/*
 * Loads the logged-in user's hospitals and lists them with HospitalAdapter, which gets this
 * activity as well as the application context. The user name is read once from shared preferences
 * in onCreate and passed to MainApi.getHos, and the list is built in the Retrofit response
 * callback.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's hospitals. HospitalAdapter opens BillDetails for one, or PendingSettoff when
 * Varii.status is "st".
 */
public class ChooseHospital extends AppCompatActivity {
    String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        SharedPreferences pf = getSharedPreferences("DDRC", MODE_PRIVATE);
        // A missing user name falls back to an empty string, which is still sent to the server.
        user = pf.getString("User", "");
        getUserList();
    }

    private void getUserList() {
        try {
            MainApi api = Api.create();
            final ProgressDialog progressDoalog = new ProgressDialog(ChooseHospital.this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();
            api.getHos(user).enqueue(new Callback<List<HospitalDao>>() {
                @Override
                public void onResponse(Call<List<HospitalDao>> call, Response<List<HospitalDao>> response) {
                    try {
                        List<HospitalDao> userList = response.body();
                        // An empty list only adds the "No Record Found" message; the adapter is
                        // still installed with zero rows.
                        if (userList.size() == 0)
                            Varii.p(getApplicationContext(), "No Record Found");
                        RecyclerView recyclerView = findViewById(R.id.recycler);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setAdapter(new HospitalAdapter(getApplicationContext(), userList, ChooseHospital.this));
                    } catch (Exception e) {
                        Varii.p(getApplicationContext(), e.getMessage());
                    }
                    // Runs after the try, so the spinner closes even when building the list
                    // failed.
                    progressDoalog.dismiss();
                }

                @Override
                public void onFailure(Call<List<HospitalDao>> call, Throwable t) {
                    progressDoalog.dismiss();
                    // Every transport failure, whatever its cause, is reported as "No Data Found";
                    // the throwable's message is not shown.
                    Varii.p(getApplicationContext(), "No Data Found");
                }
            });
        } catch (Exception e) {
            Varii.p(this, "" + e);
        }
    }
}
