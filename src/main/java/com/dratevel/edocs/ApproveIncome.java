/*
 * Shows one branch's income list for Varii.dt and lets the user approve it as a whole. onCreate
 * reads the user from shared preferences and the branch and status from the intent, then
 * getUserList fetches the entries into a FocashAdapter list; vv reruns that fetch. gg asks for
 * confirmation before approve sends user, branch and date, and the screen closes only when the
 * answer contains "Success". Both requests run through Retrofit callbacks, and each error path
 * shows a message through Varii.p.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.extra.FocashAdapter;
import com.dratevel.edocs.extra.IncomeDAO;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One branch's income entries of Varii.dt (extras st, br, brn), approved together, as ListPetty
 * does for petty cash.
 */
public class ApproveIncome extends AppCompatActivity {
    Button approveButton;
    /**
     * approve sends user and branch, while status only decides whether the approve button is
     * visible.
     */
    String user, branch, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_petty);
        SharedPreferences shared = getSharedPreferences("DDRC", MODE_PRIVATE);
        user = shared.getString("User", "");
        branch = getIntent().getStringExtra("br");
        status = getIntent().getStringExtra("st");
        approveButton = findViewById(R.id.bta);
        // A status of "1" hides the approve button; any other value shows it.
        approveButton.setVisibility(status.equals("1") ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.brn)).setText("Branch : " + getIntent().getStringExtra("brn"));
        ((TextView) findViewById(R.id.dt)).setText("Date : " + Varii.dt);
        getUserList();
    }

    private void getUserList() {
        try {
            final ProgressDialog progressDoalog = new ProgressDialog(ApproveIncome.this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();
            // The third argument is the fixed value "1", and the date is read from the shared
            // Varii.dt on each call, so a reload picks up a changed date.
            Api.create().getIncome(Varii.dt, branch, "1").enqueue(new Callback<List<IncomeDAO>>() {
                @Override
                public void onResponse(Call<List<IncomeDAO>> call, Response<List<IncomeDAO>> response) {
                    try {
                        List<IncomeDAO> userList = response.body();
                        RecyclerView recyclerView = findViewById(R.id.recycler);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setAdapter(new FocashAdapter(getApplicationContext(), userList, ApproveIncome.this));
                    } catch (Exception e) {
                        Varii.p(getApplicationContext(), e.getMessage());
                    }
                    // Dismissing after the try closes the spinner whether or not the list was
                    // built.
                    progressDoalog.dismiss();
                }

                @Override
                public void onFailure(Call<List<IncomeDAO>> call, Throwable t) {
                    progressDoalog.dismiss();
                    Varii.p(getApplicationContext(), t.getMessage());
                }
            });
        } catch (Exception e) {
            Varii.p(this, "" + e);
        }
    }

    /**
     * Layout click handler that refetches the entries and installs a new adapter.
     */
    public void vv(View v) {
        getUserList();
    }

    private void approve() {
        try {
            // Sends the user, branch and Varii.dt with the fixed values "apr" and "income"; no
            // progress dialog covers this request.
            Api.create().ApproveIncome(user, branch, Varii.dt, "apr", "income").enqueue(new Callback<List<Result>>() {
                @Override
                public void onResponse(Call<List<Result>> call, Response<List<Result>> response) {
                    try {
                        // Only the first Result is read; a null body or empty list throws here and
                        // is shown as "Fail!" with the exception message.
                        String result = response.body().get(0).getResult();
                        Varii.p(getApplicationContext(), result);
                        // An answer without "Success" is shown but leaves the screen open.
                        if (result.contains("Success"))
                            finish();
                    } catch (Exception e) {
                        Varii.p(getApplicationContext(), "Fail!" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<List<Result>> call, Throwable t) {
                    Varii.p(getApplicationContext(), "Fail");
                }
            });
        } catch (Exception e) {
            Varii.p(this, "" + e);
        }
    }

    /**
     * Click handler that puts approve behind a Yes/No dialog; "No" has no listener and only closes
     * the dialog.
     */
    public void gg(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                approve();
            }
        });
        builder.setNegativeButton("No", null);
        builder.setMessage("Are You Sure? ");
        builder.setTitle("Warning..");
        builder.create().show();
    }
}
