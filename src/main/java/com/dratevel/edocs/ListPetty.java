/*
 * Shows the Petty records for one branch and date and lets the user approve them. onCreate reads
 * the stored user and the br, brn and st extras, then getUserList fetches the list through
 * MainApi.getReadmore and hands it, with the status, to a ReadMoreAdapter. When the status is not
 * "1", gg asks for confirmation and runs approve on a new thread, which calls Approve.ashx and
 * closes the screen if the reply contains "Success". Leaving through onBackPressed always returns
 * RESULT_OK.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ListPetty extends AppCompatActivity {
    private List<Petty> userList = null;
    TextView branchText;
    TextView dateText;
    Button approveButton;
    String user;
    String branch;
    String branchName;
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_petty);
        SharedPreferences shared = getSharedPreferences("DDRC", Context.MODE_PRIVATE);
        user = (shared.getString("User", ""));
        Intent ed = getIntent();
        branch = ed.getStringExtra("br");
        approveButton = findViewById(R.id.bta);
        branchName = ed.getStringExtra("brn");
        branchText = findViewById(R.id.brn);
        dateText = findViewById(R.id.dt);
        Varii.st = status = ed.getStringExtra("st");
        // Only the exact string "1" hides the approve button; any other value shows it.
        if (status.equals("1")) {
            approveButton.setVisibility(View.GONE);
        } else
            approveButton.setVisibility(View.VISIBLE);
        branchText.setText("Branch : " + branchName);
        dateText.setText("Date : " + Varii.dt);
        getUserList();
    }

    /**
     * Builds a new Retrofit client and spinner on each call and queues the request, so the method
     * returns before data arrives; on Android, Retrofit runs the callbacks on the main thread,
     * which lets them touch views.
     */
    private void getUserList() {
        try {
            String baseUrl = Varii.URL;
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            MainApi api = retrofit.create(MainApi.class);
            ProgressDialog progressDoalog;
            progressDoalog = new ProgressDialog(ListPetty.this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            // Sends user, Varii.dt and branch as the user, dt and br query parameters; a null
            // value drops that parameter from the address.
            api.getReadmore(user, Varii.dt, branch).enqueue(new Callback<List<Petty>>() {
                @Override
                public void onResponse(Call<List<Petty>> call, Response<List<Petty>> response) {
                    try {
                        userList = response.body();
                        RecyclerView recyclerView = findViewById(R.id.recycler);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // A new layout manager and adapter are set on each response, so a reload
                        // through vv replaces the list instead of appending to it.
                        ReadMoreAdapter readMoreAdapter = new ReadMoreAdapter(getApplicationContext(), userList, status);
                        recyclerView.setAdapter(readMoreAdapter);

                    } catch (Exception e) {
                        // Any exception while binding the list is reported and the screen is left;
                        // the spinner is still dismissed after this catch.
                        Varii.p(getApplicationContext(), e.getMessage());
                        onBackPressed();
                    }
                    progressDoalog.dismiss();
                }

                @Override
                public void onFailure(Call<List<Petty>> call, Throwable t) {
                    // Failures close the screen through onBackPressed, so the caller still gets
                    // RESULT_OK.
                    Varii.p(getApplicationContext(), t.getMessage());
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            Varii.p(this, e + "");
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the superclass finishes, so the caller sees RESULT_OK whether or not anything
        // was approved.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    public void vv(View v) {
        getUserList();
    }

    /**
     * UTF-8 is supported on every Java platform, so the catch does not run in practice; "Main St"
     * encodes to "Main+St".
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(
                    value, StandardCharsets.UTF_8.toString());
        } catch (
                UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getCause());
        }
    }

    public void approve() {
        // Runs on the thread that gg starts; what it shows runs on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Only branch is encoded; Varii.dt is inserted as stored and ty is fixed to apr.
        String datal = Varii.URL + "Approve.ashx?br=" + encodeValue(branch) + "&dt=" + Varii.dt + "&ty=apr";
        try {
            URL url = new URL(datal);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setUseCaches(false);
            conn.setRequestMethod("GET");

            conn.setRequestProperty("Connection", "Keep-Alive");

            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            InputStream in = conn.getInputStream();
            StringBuffer sb = new StringBuffer();
            int i;
            // Reads one byte at a time until -1 marks the end, turning each byte into one char.
            while ((i = in.read()) != -1) {
                sb.append((char) i);
            }
            in.close();
            conn.disconnect();
            // runOnUiThread moves the reply handling onto the main thread; sb is never reassigned,
            // so the Runnable can capture it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = sb.toString();
                        Varii.p(getApplicationContext(), result);
                        // Varii.st becomes "1" for any reply, but the screen closes only when the
                        // text contains "Success".
                        Varii.st = "1";
                        if (result.contains("Success"))
                            finish();
                    } catch (Exception ex) {
                        Varii.p(getApplicationContext(), "Fail!" + ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            Varii.p(getApplicationContext(), "Fail");
        }
    }

    /**
     * Only "Yes" starts the thread running approve; the "No" listener is empty, so the dialog just
     * closes.
     */
    public void gg(View v) {
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        approve();
                    }
                }).start();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setMessage("Are You Sure? ");
        builder.setTitle("Warning..");
        alertDialog = builder.create();
        alertDialog.show();
    }
}
