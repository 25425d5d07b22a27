/*
 * Screen for entering an income entry for the user's branch and listing the entries already
 * recorded. onCreate fills the date field with today, loads income types into the spinner through
 * api.getState, and loads the list through getUserList. onRestart, refresh and a RESULT_OK from
 * any started activity reload the list the same way. up checks that a narration was typed; save
 * then sends the date, type name, narration, "br1" branch and user through SaveIncome and, on an
 * "ok" reply, opens IncomeFIleUpload with the new id. Every server call builds its own Retrofit
 * client on Varii.URL and shows a ProgressDialog until its callback runs.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.extra.FoType;
import com.dratevel.edocs.extra.IncomeAdapter;
import com.dratevel.edocs.extra.IncomeDAO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IncomeDetails extends AppCompatActivity {
    Button submitButton;
    EditText dateText,narrationText,amountText;
    Spinner typeSpinner;
    /**
     * Last income list received; it is replaced on each getUserList response and handed to a new
     * IncomeAdapter.
     */
    private List<IncomeDAO> userList = null;
    /**
     * Income types from the last getState reply, in the same order as the spinner entries built
     * from them.
     */
    List<FoType> types = null;
    int tsize;
    private List<ImageDAO> userList1 = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_details);
        dateText = findViewById(R.id.t1);
        narrationText = findViewById(R.id.t2);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the + 1. Day 5 with month index 2 prints "5 /3/"
        // followed by the year, with a space before the first slash. getUserList sends this exact
        // text as the date.
        dateText.setText(day + " " + "/" + (month + 1) + "/" + year);
        typeSpinner = findViewById(R.id.sp);
        filcombo();
        getUserList();
    }

    /**
     * The spinner items are the TYPENAME values only, so save later sends the type name rather
     * than any code. If response.body() is null the loop throws, the dialog is dismissed, and the
     * exception message goes to Varii.p.
     */
    private void filcombo() {
        try {
            String BASE_URL = Varii.URL;

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            MainApi api = retrofit.create(MainApi.class);
            Call<List<FoType>> call = api.getState();
            final ProgressDialog progressDoalog;
            progressDoalog = new ProgressDialog(this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDoalog.show();
            call.enqueue(new Callback<List<FoType>>() {
                @Override
                public void onResponse(Call<List<FoType>> call, Response<List<FoType>> response) {
                    try {
                        types = response.body();
                        List<String> list = new ArrayList<String>();
                        for (FoType type : types) {
                            list.add(type.getTYPENAME());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list);
                        typeSpinner.setAdapter(dataAdapter);
                        progressDoalog.dismiss();
                    } catch (Exception ex) {
                        progressDoalog.dismiss();
                        Varii.p(getApplicationContext(), ex.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<List<FoType>> call, Throwable t) {
                    progressDoalog.dismiss();
                    Varii.p(getApplicationContext(), t.getMessage());
                }
            });
        } catch (Exception ex) {
            // Only a failure while building the request lands here, and it leaves the screen.
            onBackPressed();
        }
    }

    /**
     * Form-encodes with UTF-8, so a space becomes "+" and "&" becomes "%26".
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getCause());
        }
    }

    public void save() {
        try {
            String hc = getIntent().getStringExtra("hc");
            String date = dateText.getText().toString();
            String naration = narrationText.getText().toString();
            // getSelectedItem is null while the type list has not loaded, so toString throws, the
            // outer catch reports it, and no request is sent.
            String type = typeSpinner.getSelectedItem().toString();
            String BASE_URL = Varii.URL;
            try {
                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                MainApi api = retrofit.create(MainApi.class);

                final ProgressDialog progressDoalog;
                progressDoalog = new ProgressDialog(this);
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDoalog.show();
                final SharedPreferences pref = getSharedPreferences("DDRC", MODE_PRIVATE);
                String user = pref.getString("User", "");
                // The branch comes from the "br1" preference, the same key getUserList filters by.
                final Call<List<Result>> call = api.SaveIncome(date,type,naration,pref.getString("br1",""),user);
                call.enqueue(new Callback<List<Result>>() {
                    @Override
                    public void onResponse(Call<List<Result>> call, Response<List<Result>> response) {
                        try {
                            List<Result> results = response.body();
                            if (results != null) {
                                   // Only the first result is read. An empty list throws here, and
                                   // the catch just closes the dialog.
                                   Result result = results.get(0);
                                if (result.getResult().contains("ok")) {
                                    Intent scr = new Intent(getApplicationContext(), IncomeFIleUpload.class);
                                    // The part before the first "_" becomes the id, so a reply of
                                    // "17_ok" opens the upload screen with "17".
                                    scr.putExtra("id", result.getResult().split("_")[0]);
                                    startActivity(scr);
                                    // Clearing the narration means up rejects another save until
                                    // new text is typed.
                                    narrationText.setText("");
                                }
                                else
                                    Varii.p(getApplicationContext(),result.getResult());
                            }
                            progressDoalog.dismiss();
                        } catch (Exception ex) {
                            progressDoalog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Result>> call, Throwable t) {
                        progressDoalog.dismiss();
                        Varii.p(getApplicationContext(), t.getMessage());
                    }
                });
            } catch (Exception ex) {
                Varii.p(this, "" + ex);
            }
        } catch (Exception ex) {
            Varii.p(this, "" + ex);
        }
    }

    public void dt(View v) {
        fill();
    }

    public void fill() {
        Intent myIntent = new Intent(this, SetDate.class);
        startActivityForResult(myIntent, 2);

    }

    /**
     * Returning to this screen, for example from IncomeFIleUpload, reloads the list so new entries
     * appear.
     */
    protected void onRestart() {
        super.onRestart();
        getUserList();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // Any activity that finishes with RESULT_OK triggers the message and a reload,
            // whatever the request code. The date update below is a separate check on request code
            // 2.
            if (resultCode == RESULT_OK) {

                String s = data.getStringExtra("MESSAGE");
                Varii.p(getApplicationContext(), s);
                getUserList();

            }
            if (requestCode == 2) {

                String c = data.getStringExtra("MESSAGE");
                dateText.setText(c);

            }

        } catch (Exception ex) {

        }
    }

    private void getUserList() {
        try {
            String BASE_URL = Varii.URL;
            // Varii.P is replaced with a new empty list on every load.
            Varii.P = new ArrayList<>();
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            final MainApi api = retrofit.create(MainApi.class);
            final SharedPreferences pref = getSharedPreferences("DDRC", MODE_PRIVATE);
            String user = pref.getString("User", "");
            String branch = pref.getString("br1", "");


            final ProgressDialog progressDoalog;
            progressDoalog = new ProgressDialog(this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();
            // The date is sent as the field's raw text, and "1" is passed as the third argument on
            // every call.
            Call<List<IncomeDAO>> pendingCall = api.getIncome(dateText.getText().toString(), branch, "1");
            pendingCall.enqueue(new Callback<List<IncomeDAO>>() {
                @Override
                public void onResponse(Call<List<IncomeDAO>> call, Response<List<IncomeDAO>> response) {
                    try {

                        userList = response.body();
                        // A null body throws at size(); the exception is caught here, and the
                        // dialog still closes after the catch.
                        if (userList.size() == 0)
                            Varii.p(getApplicationContext(), "No Record Found");

                        final RecyclerView myrv = findViewById(R.id.recycler);
                        myrv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // A new adapter is built on each response instead of the old one being
                        // updated.
                        IncomeAdapter myAdap = new IncomeAdapter(getApplicationContext(), userList);
                        myrv.setAdapter(myAdap);
                    } catch (Exception ex) {
                        Varii.p(getApplicationContext(), ex.getMessage());
                    }
                    progressDoalog.dismiss();
                }

                @Override
                public void onFailure(Call<List<IncomeDAO>> call, Throwable t) {
                    progressDoalog.dismiss();
                    Varii.p(getApplicationContext(), t.getMessage());
                }
            });
        } catch (Exception ex) {

        }
    }

    public void up(View v) {
        String naration = narrationText.getText().toString();

        // Only an exactly empty narration is rejected; text made only of spaces passes and reaches
        // save.
        if (naration.equals("")) {

            Varii.p(this, "Fill Narration");
        } else
            save();
    }



    public void refresh(View v) {
        getUserList();
    }


}
