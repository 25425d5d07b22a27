/*
 * Lists one branch's bills between two dates and shows their total. onCreate puts today's date in
 * both date fields and the header text from the "ho" extra into headerView. Tapping a date field
 * runs dt, which opens SetDate, and the picked value comes back through onActivityResult into the
 * field that was tapped. gg then calls MainApi.getBills with the branch code from the "hc" extra
 * and both dates. The response fills the RecyclerView through PendingAdapter and is also stored in
 * Varii.bills.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.extra.PendingAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PendingSettoff extends AppCompatActivity {
    EditText totalAmountField,dateFromField,dateToField;
    TextView headerView,billCountView;
    PendingAdapter recyclerViewAdapter;
    private List<BillDao> userList = null;
    /**
     * Holds the date field that opened SetDate, so the returned date goes into that field. fill
     * sets it before the picker starts.
     */
    EditText targetField;
    String user,branchName,statusCode,branchCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pending_settoff);
            billCountView = findViewById(R.id.no);
            headerView = findViewById(R.id.ho);
            totalAmountField = findViewById(R.id.bb);
            dateFromField = findViewById(R.id.dd);
            dateToField = findViewById(R.id.t1);

            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH);
            int d = calendar.get(Calendar.DATE);

            // Calendar.MONTH is zero-based, hence the +1. The day is followed by a space before
            // the first slash.
            dateFromField.setText(d + " " + "/" + (m + 1) + "/" + y);

            dateToField.setText(d + " " + "/" + (m + 1) + "/" + y);

            Intent intent = getIntent();
            String hn = intent.getStringExtra("ho");
            headerView.setText(hn);


        }
        catch (Exception e){

        }
    }

    private void getUserList() {

        try {
            //Creating a retrofit object.
            String baseUrl = Varii.URL;
            // The shared Varii lists are replaced before each request, so entries from an earlier
            // load do not carry over.
            Varii.bilno = new ArrayList<>();
            Varii.P = new ArrayList<>();

            // Lenient Gson lets the converter accept JSON that does not strictly follow the
            // standard.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            //Creating object for our interface
            MainApi api = retrofit.create(MainApi.class);
            Intent intent = getIntent();
            String branchCode = intent.getStringExtra("hc");

            final ProgressDialog progressDoalog = new ProgressDialog(PendingSettoff.this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            //Defining the Call object
            Call<List<BillDao>> call = api.getBills(branchCode,dateFromField.getText().toString(),dateToField.getText().toString());

            //Getting the user list
            call.enqueue(new Callback<List<BillDao>>() {
                @Override
                public void onResponse(Call<List<BillDao>> call, Response<List<BillDao>> response) {
                    try {
                        // A null body skips setAmount but then fails at userList.size(). That
                        // lands in the catch, which toasts the message and leaves the screen.
                        userList = response.body();
                        setAmount();
                        Varii.bills = userList;
                        if (userList.size() == 0) {
                            Varii.p(PendingSettoff.this.getApplicationContext(), "No Record Found");
                        }
                        RecyclerView recyclerView = findViewById(R.id.recycler);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerViewAdapter = new PendingAdapter(getApplicationContext(),
                                userList, totalAmountField);
                        // One cached view per bill means rows scrolled off screen are kept rather
                        // than recycled and rebound.
                        recyclerView.setItemViewCacheSize(userList.size());
                        recyclerView.setAdapter(recyclerViewAdapter);
                    }
                    catch (Exception e){
                        Varii.p(PendingSettoff.this.getApplicationContext(), e.getMessage());
                        onBackPressed();
                    }
                    progressDoalog.dismiss();
                }

                @Override
                public void onFailure(Call<List<BillDao>> call, Throwable t) {
                    progressDoalog.dismiss();
                    Varii.p(PendingSettoff.this.getApplicationContext(), t.getMessage());
                    onBackPressed();
                }
            });
        }
        catch (Exception e){
            Varii.p(PendingSettoff.this, ""+ e);
        }
    }

    /**
     * Adds up every bill's col value as a double, then shows the total and the bill count. For
     * cols "10.5" and "4.5" the field shows "15.0" and the label reads "Number Of Bills: 2". A
     * null or empty list leaves both views unchanged. A col that is not a number throws
     * NumberFormatException back to onResponse.
     */
    private void setAmount(){
        if(userList!=null&&userList.size()>0){
            Double amt = 0d;
            for(BillDao d : userList){
                amt = amt + Double.parseDouble(d.getCol());
            }
            totalAmountField.setText(""+amt);
            String c = "Number Of Bills: "+userList.size();
            billCountView.setText(c);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the one passed by fill. If the result carries no intent, the
        // exception inside the try is ignored and the field keeps its old value.
        if(requestCode==2){
            try {
                String fn = data.getStringExtra("MESSAGE");
                targetField.setText(fn);
            }
            catch (Exception e){

            }
        }

    }

    /**
     * Click handler for a date field. The clicked view must be an EditText, or the cast throws.
     */
    public void dt(View view) {
        EditText et = (EditText)view;
        fill(et);
    }

    public void fill(EditText et){
        targetField = et;
        Intent i = new Intent(PendingSettoff.this,SetDate.class);
        startActivityForResult(i,2);
    }

    public void gg(View view) {
        getUserList();
    }
}
