/*
 * Shows the current user's branches in a two-column grid and can filter them by state. The user
 * name comes from the "DDRC" shared preferences. getUserList fetches branches from
 * MainApi.getBranch using that user and Varii.dt, and keeps the result in userList. apr and ap1
 * filter userList without making a new request. The list is fetched again on onRestart, from the
 * ww button, and when a returning activity reports RESULT_OK.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RmHome extends AppCompatActivity {
    String user;
    /**
     * The last list received from the server. It is null until the first response, and apr and ap1
     * treat null as an empty list.
     */
    private List<Branch> userList = null ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rm_home);
        SharedPreferences pf = getSharedPreferences("DDRC",MODE_PRIVATE);
        // An empty string is used when no user has been stored.
        user = pf.getString("User","");
        getUserList();
    }
    private void getUserList() {
        try {
            //Creating a retrofit object.
            String baseUrl = Varii.URL;

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            //Creating object for our interface
            MainApi api = retrofit.create(MainApi.class);

            final ProgressDialog progressDoalog = new ProgressDialog(RmHome.this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

                    //Defining the Call object
                    Call<List<Branch>> call = api.getBranch(user,Varii.dt);

                    //Getting the user list
                    call.enqueue(new Callback<List<Branch>>() {
                        @Override
                        public void onResponse(Call<List<Branch>> call, Response<List<Branch>> response) {
                            try {
                                userList = response.body();
                                RecyclerView recyclerView = findViewById(R.id.recycler);
                                // A new layout manager and adapter are built on every response, so
                                // each refresh replaces the whole grid.
                                recyclerView.setLayoutManager(new GridLayoutManager(RmHome.this.getApplicationContext(), 2));
                                BranchAdapter ra = new BranchAdapter(RmHome.this.getApplicationContext(),
                                        userList, RmHome.this);
                                recyclerView.setAdapter(ra);
                            }
                            catch (Exception e){
                                Varii.p(RmHome.this.getApplicationContext(), e.getMessage());
                                onBackPressed();
                            }
                            progressDoalog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<List<Branch>> call, Throwable t) {
                            progressDoalog.dismiss();
                            // Every transport failure is reported as "No Data Found" and the
                            // screen is closed, so the underlying error text is not shown.
                            Varii.p(RmHome.this.getApplicationContext(), "No Data Found");
                            onBackPressed();
                        }
                    });

        }
        catch (Exception e){
            Varii.p(RmHome.this, ""+ e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this activity after it was stopped repeats the request, so the grid shows
        // the server's current list.
        getUserList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers the toast and the refresh. A result without data throws inside
        // the try and is ignored.
        if(resultCode==RESULT_OK) {
            try {
                String fn = data.getStringExtra("MESSAGE");
                Varii.p(RmHome.this.getApplicationContext(),fn);
                getUserList();
            }
            catch (Exception e){

            }
        }

    }

    public void ww(View view) {
        getUserList();
    }

    /**
     * Shows only branches whose st parses to 0, using the last fetched list. Every ".0" is removed
     * before parsing, so "0.0" becomes "0" and is kept, while "1.0" becomes "1" and is dropped. A
     * value that is still not an integer, such as "0.5", makes parseInt throw. In that case the
     * grid stays as it was and the message is toasted.
     */
    public void apr(View view) {
        try {
            List<Branch> list = new ArrayList<>();
            if(userList != null){
                for (int i=0 ;i< userList.size();i++){
                    Branch g = userList.get(i);
                    int k = Integer.parseInt(g.getSt().replace(".0",""));
                    if(k==0){
                        list.add(g);
                    }
                }
            }
            RecyclerView recyclerView = findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(RmHome.this.getApplicationContext(), 2));
            BranchAdapter ra = new BranchAdapter(RmHome.this.getApplicationContext(),
                    list, RmHome.this);
            recyclerView.setAdapter(ra);
        }
        catch (Exception e){
            Varii.p(RmHome.this.getApplication(), e.getMessage());
        }
    }

    /**
     * Filters the same way as apr but keeps branches whose st parses to 1.
     */
    public void ap1(View view) {
        try {
            List<Branch> list = new ArrayList<>();
            if(userList != null){
                for (int i=0 ;i< userList.size();i++){
                    Branch g = userList.get(i);
                    int k = Integer.parseInt(g.getSt().replace(".0",""));
                    if(k==1){
                        list.add(g);
                    }
                }
            }
            RecyclerView recyclerView = findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(RmHome.this.getApplicationContext(), 2));
            BranchAdapter ra = new BranchAdapter(RmHome.this.getApplicationContext(),
                    list, RmHome.this);
            recyclerView.setAdapter(ra);
        }
        catch (Exception e){
            Varii.p(RmHome.this.getApplication(), e.getMessage());
        }
    }

}
