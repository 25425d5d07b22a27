/*
 * Extends Uploader with a date field and a voucher spinner so the file is tied to one expense
 * voucher. dt opens SetDate, and its result fills the date field and triggers getVouchers, which
 * asks for the user's vouchers of that date at the branch stored as br1 and lists them in the
 * spinner. vouchers is the list behind the spinner, so id maps the selected position back to that
 * voucher's pid; until a voucher is selected, upload stops with a message.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;


import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Document uploader for expense/petty cash: pick a date, one of the branch's vouchers of that
 * date, and a file for it.
 */
public class FileUpload extends Uploader {
    /**
     * Starts empty, so id rejects an upload until a voucher list has arrived; each response
     * replaces the whole list.
     */
    private List<Petty> vouchers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoText.setText("Document Uploader for Expense/Petty Cash");
        // Uploader hides both fields; only this screen shows them.
        dateField.setVisibility(View.VISIBLE);
        voucherSpinner.setVisibility(View.VISIBLE);
    }

    public void dt(View v) {
        // Request code 2 is matched in onActivityResult, and SetDate returns the date in the
        // MESSAGE extra.
        startActivityForResult(new Intent(this, SetDate.class), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super still runs Uploader's handling, which acts only on CHOOSE, so the two request
        // codes don't clash.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            try {
                // If no date comes back, the exception is swallowed and the date and voucher list
                // stay as they were.
                dateField.setText(data.getStringExtra("MESSAGE"));
                getVouchers();
            } catch (Exception ex) {
            }
        }
    }

    private void getVouchers() {
        try {
            MainApi api = Api.create();
            SharedPreferences pref = getSharedPreferences("DDRC", MODE_PRIVATE);
            final ProgressDialog progressDoalog = new ProgressDialog(FileUpload.this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();
            api.getReadmore(pref.getString("User", ""), dateField.getText().toString(), pref.getString("br1", ""))
                    .enqueue(new Callback<List<Petty>>() {
                        @Override
                        public void onResponse(Call<List<Petty>> call, Response<List<Petty>> response) {
                            try {
                                vouchers = response.body();
                                List<String> list = new ArrayList<>();
                                for (Petty petty : vouchers)
                                    list.add(petty.getVoucherno() + " : " + petty.getAccounthead() + " : " + petty.getAmount());
                                if (list.isEmpty())
                                    Varii.p(getApplicationContext(), "No Record Found");
                                voucherSpinner.setAdapter(new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, list));
                            } catch (Exception e) {
                                Varii.p(getApplicationContext(), e.getMessage());
                            }
                            progressDoalog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<List<Petty>> call, Throwable t) {
                            progressDoalog.dismiss();
                            Varii.p(getApplicationContext(), t.getMessage());
                        }
                    });
        } catch (Exception e) {
            Varii.p(this, "" + e);
        }
    }

    @Override
    String method() {
        return "UploadFile";
    }

    @Override
    String id() {
        // Checking the position against the list size turns a stale selection or an empty list
        // into the "Select Voucher" message and a null id, which makes upload return.
        int position = voucherSpinner.getSelectedItemPosition();
        if (position < 0 || position >= vouchers.size()) {
            Varii.p(this, "Select Voucher");
            return null;
        }
        return vouchers.get(position).getPid();
    }
}
