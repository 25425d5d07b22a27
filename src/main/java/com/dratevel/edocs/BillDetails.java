/*
 * Shows the bills of one branch with their unpaid balances, lets the user pick which bills an
 * amount settles, and posts the picks to the server with a receipt number, date and narration.
 * getUserList fetches the bills for the "hc" extra, and its callback fills userList, the totals
 * and the list adapter; it runs again on restart and after any RESULT_OK result. The picks live in
 * the shared Varii.P (positions in userList) and Varii.bilno (bill numbers), both built by
 * fill(View) and selectByAmount() with one greedy rule. gg turns the picks into "#"-joined strings
 * for save, and a successful save opens CollectionFileUpload.
 */
package com.dratevel.edocs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.extra.BillAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BillDetails extends AppCompatActivity {
    String user, state;
    TextView header, totalBillsLabel;
    EditText receiptNumber, dateInput, amountInput,searchInput, narration,totalAmount;
    BillAdapter recyclerViewAdapter;
    String branchCode, branchName;
    /**
     * Set only in getUserList's response, so it is null before the first reply; the selection
     * loops and gg index it with positions held in Varii.P.
     */
    private List<BillDao> userList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_bill_details);
            totalBillsLabel = findViewById(R.id.no);
            header = findViewById(R.id.ho);
            amountInput = findViewById(R.id.dtt3);
            dateInput = findViewById(R.id.dd);
            receiptNumber = findViewById(R.id.dtt);
            // Calendar.MONTH counts from zero, hence m + 1; the text reads day, a space, then
            // /month/year, and a date chosen in SetDate later replaces it.
            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH);
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            dateInput.setText(d + " " + "/" + (m + 1) + "/" + y);
            Intent intent = getIntent();
            String txt = intent.getStringExtra("ho");
            header.setText(txt);
            // Varii.P and Varii.bilno are class-level lists shared with other code, so any picks
            // already in them are dropped before the bills load.
            Varii.P = new ArrayList<>();
            Varii.bilno = new ArrayList<>();
            // The fetch is asynchronous: userList and recyclerViewAdapter stay null until its
            // response arrives, and both text watchers set up below rely on them.
            getUserList();
            searchInput = findViewById(R.id.t1);
            String branchId = intent.getStringExtra("code");
            // The padding grows by 28 pixels per character of the code, so a 4-character code
            // gives 112 pixels between the drawable and the text.
            Drawable drawable = new TextDrawable(branchId);
            searchInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            searchInput.setCompoundDrawablePadding((branchId.length() * 28));
            searchInput.setTextSize(17);
            narration = findViewById(R.id.dtt2);
            totalAmount = findViewById(R.id.dtt4);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Bills picked earlier are dropped before the rows are filtered again.
                    Varii.bilno.clear();
                    Varii.P.clear();
                    recyclerViewAdapter.getFilter().filter(searchInput.getText().toString().toLowerCase());
                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }

            });
            amountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // An amount edit rebuilds the picks only while the checkbox with id cc is
                    // ticked; unticked, typing leaves Varii.P and Varii.bilno as they were.
                    CheckBox checkBox = findViewById(R.id.cc);
                    if (checkBox.isChecked())
                    {
                        // bilno is emptied here because selectByAmount() appends to it, while it
                        // replaces Varii.P with a new list itself.
                        Varii.bilno.clear();
                        selectByAmount();
                    }
                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }

            });

        } catch (Exception ex) {

        }

    }

    /**
     * Loads the bills with Retrofit, and the callback stores them, refreshes the totals and
     * installs a fresh adapter. A spinner dialog covers the request, and an empty or null list or
     * a failed call ends in onBackPressed.
     */
    private void getUserList() {
        try {
            String url = Varii.URL;
            // These timeouts apply only to this fetch; save builds its Retrofit without this
            // client.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES) // connect timeout
                    .readTimeout(120, TimeUnit.SECONDS)    // socket timeout
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // Positions picked against the old list are dropped, since they index userList and the
            // response replaces it.
            Varii.P = new ArrayList<>();

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            Retrofit retrofit1 = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            MainApi apiService = retrofit1.create(MainApi.class);
            Intent intent = getIntent();
            // This local hides the field of the same name; the field is not written here.
            String branchCode = intent.getStringExtra("hc");
            final ProgressDialog progressDoalog;
            progressDoalog = new ProgressDialog(BillDetails.this);
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog is dismissed in both callbacks; in onResponse the dismiss sits after the
            // try/catch, so an exception still closes it.
            progressDoalog.show();
            Call<List<BillDao>> userListCall = apiService.getBills(branchCode);

            userListCall.enqueue(new Callback<List<BillDao>>() {
                @Override
                public void onResponse(Call<List<BillDao>> call, Response<List<BillDao>> response) {
                    try {

                        // setAmount tolerates a null body, but userList.size() below then throws,
                        // and the catch passes the message to Varii.p and calls onBackPressed.
                        userList = response.body();
                        setAmount();
                        Varii.bills = userList;
                        // There is no return after onBackPressed, so an empty adapter is still
                        // attached while the activity finishes.
                        if (userList.size() == 0)
                        {
                            Varii.p(getApplicationContext(), "No Record Found");
                            onBackPressed();
                        }
                        RecyclerView recycler = findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerViewAdapter = new BillAdapter(getApplicationContext(), userList, amountInput);
                        // A cache as large as the list keeps every scrolled-off row's view for
                        // reuse instead of binding it again.
                        recycler.setItemViewCacheSize(userList.size());
                        recycler.setAdapter(recyclerViewAdapter);
                    } catch (Exception ex) {
                        Varii.p(getApplicationContext(), ex.getMessage());
                        onBackPressed();
                    }
                    progressDoalog.dismiss();
                }

                @Override
                public void onFailure(Call<List<BillDao>> call, Throwable t) {
                    progressDoalog.dismiss();
                    Varii.p(getApplicationContext(), t.getMessage());
                    onBackPressed();
                }

            });
        } catch (Exception ex) {

        }
    }

    /**
     * Writes the sum of all balances to totalAmount and the bill count to totalBillsLabel; a null
     * or empty list leaves both unchanged. Balances 500 and 250.5 give "750.5", and two bills give
     * "Total Bills : 2".
     */
    private void setAmount() {
        try
        {
            if (userList!=null && userList.size() > 0)
            {
                Double total = 0.00;

                for (BillDao bill:userList
                     ) {
                    // Each bill adds its balance, BILL_TOTAL minus AMT_ADJUSTED, AMT_COLLECTED and
                    // col. For 1000, 200, 300 and 0 it adds 500. A non-numeric field throws, and the
                    // catch leaves both labels unchanged.
                    total+=Double.parseDouble(bill.getBILL_TOTAL())-(Double.parseDouble(bill.getAMT_ADJUSTED())+Double.parseDouble(bill.getAMT_COLLECTED())+Double.parseDouble(bill.getCol()));
                }
                totalAmount.setText(""+total);
                totalBillsLabel.setText("Total Bills : "+userList.size()+"");
            }
        }catch (Exception x){}

    }

    /**
     * Coming back to this activity, for example from CollectionFileUpload after a save, fetches
     * the bills again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getUserList();
    }

    /**
     * A RESULT_OK from any request, SetDate's included, passes MESSAGE to Varii.p and reloads the
     * bills; request 2 then also copies MESSAGE into the date field, whatever the result code. A
     * null data intent throws on the first read, and the catch ignores it, so the date stays as it
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                String message = data.getStringExtra("MESSAGE");
                Varii.p(getApplicationContext(), message);
                getUserList();

            }
            if (requestCode == 2) {
                String result = data.getStringExtra("MESSAGE");
                dateInput.setText(result);
            }
        } catch (Exception x) {
        }
    }
    public void dt(View view)
    {
        fill();
    }

    public void fill() {
        Intent intent = new Intent(this, SetDate.class);
        // Request code 2 is what onActivityResult checks before copying the returned date.
        startActivityForResult(intent, 2);
    }

    /**
     * Sends the current picks to save. With a non-empty Varii.P and a non-empty amount, each
     * picked bill becomes one string; with an empty Varii.P or an empty amount, nothing is sent
     * and no message appears.
     */
    public void gg(View view) {
        try {
            String billno = "";
            // the amount-based selection below only runs when no selection list exists
            boolean isAll = true;
            if (Varii.P != null) {
                if (Varii.P.size() > 0) {
                    String[] billNos = new String[Varii.P.size()];
                    if (!amountInput.getText().toString().equals(""))
                    {
                        int i = 0;
                        for (int j : Varii.P
                        ) {
                            // Entries in Varii.P are positions in userList, added in list order by
                            // fill(View) and selectByAmount().
                            BillDao bill = userList.get(j);
                            Double amount = Double.parseDouble(bill.getAMT_ADJUSTED()) + Double.parseDouble(bill.getAMT_COLLECTED());
                            // Seven fields are joined by "#": DATV, BILLNO, AMT_ADJUSTED,
                            // AMT_COLLECTED, BILL_TOTAL, BRANCH and col, the same layout the
                            // fallback builds below.
                            billNos[i] = bill.getDATV() + "#" + bill.getBILLNO() + "#" + bill.getAMT_ADJUSTED() + "#" + bill.getAMT_COLLECTED() + "#" + bill.getBILL_TOTAL() + "#" + bill.getBRANCH() + "#" + bill.getCol();
                            i++;
                        }
                        save(billNos);
                    }

                }

            } else {
                isAll = false;
            }
            if (!isAll && !amountInput.getText().toString().equals("")) {
                // Bills are taken in list order. Each bill the remaining amount covers is taken in
                // full and its balance subtracted, and the first bill it cannot cover takes the
                // rest and ends the loop. With 700 and balances 500, 400, 300, the first two are
                // sent and the third is not.
                Double wholeAmount = Double.parseDouble(amountInput.getText().toString());
                for (BillDao bill : userList
                ) {
                    Double balance = Double.parseDouble(bill.getBILL_TOTAL()) - (Double.parseDouble(bill.getAMT_ADJUSTED()) + Double.parseDouble(bill.getAMT_COLLECTED()) + Double.parseDouble(bill.getCol()));
                    // A zero balance satisfies >= and is taken without reducing the amount.
                    if (wholeAmount >= balance) {
                        billno += bill.getDATV() + "#" + bill.getBILLNO() + "#" + bill.getAMT_ADJUSTED() + "#" + bill.getAMT_COLLECTED() + "#" + bill.getBILL_TOTAL() + "#" + bill.getBRANCH() + "#" + bill.getCol() + ",";
                        wholeAmount -= balance;
                    } else if (wholeAmount < balance && wholeAmount != 0.0) {
                        billno += bill.getDATV() + "#" + bill.getBILLNO() + "#" + bill.getAMT_ADJUSTED() + "#" + bill.getAMT_COLLECTED() + "#" + bill.getBILL_TOTAL() + "#" + bill.getBRANCH() + "#" + bill.getCol() + ",";
                        wholeAmount = 0.00;
                    }

                    if (wholeAmount == 0.0) {
                        break;
                    }
                }
                // split drops the empty piece after the trailing comma, so "a,b," gives two
                // entries; if no bill was taken, billno is empty and the array holds one empty
                // string.
                String[] billNos = billno.split(",");
                save(billNos);
            }

        } catch (Exception ex) {
            Varii.p(getApplicationContext(), ex.getMessage());

        }
    }

    /**
     * Posts the bill strings with the date, receipt number, the "Area" and "hc" extras, the amount
     * and the narration. An empty receipt number stops here with focus moved to that field; the
     * server's answer arrives in the callback.
     */
    public void save(String[] billNos) {
        if (billNos!=null && billNos.length < 0) {
            Varii.p(getApplicationContext(), "Please Select Bill");
            return;
        }
        try {
            Intent intent = getIntent();
            String hc = intent.getStringExtra("hc");
            String area = intent.getStringExtra("Area");
            String recept = receiptNumber.getText().toString();
            if (recept.equals("")) {
                Varii.p(getApplicationContext(), "Please fill Receipt Number");
                receiptNumber.requestFocus();
                return;
            }
            String amount = amountInput.getText().toString();
            String nar = narration.getText().toString();

            String url = Varii.URL;
            try {

                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();
                // No client is set, so this call uses OkHttp's default timeouts rather than the
                // longer ones in getUserList.
                Retrofit retrofit1 = new Retrofit.Builder()
                        .baseUrl(url)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                MainApi apiService = retrofit1.create(MainApi.class);
                final ProgressDialog progressDoalog;
                progressDoalog = new ProgressDialog(BillDetails.this);
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDoalog.show();
                Call<List<Result>> userListCall = apiService.SaveBills(billNos, dateInput.getText().toString(), recept, area, hc, amount, nar);
                userListCall.enqueue(new Callback<List<Result>>() {
                    @Override
                    public void onResponse(Call<List<Result>> call, Response<List<Result>> response) {
                        try {
                            List<Result> result =(response.body());
                            if (result != null) {
                                // Only the first Result is read; an empty list makes get(0) throw,
                                // and the catch passes the exception's message to Varii.p.
                                Result result1 = result.get(0);
                                // Any result text containing the character 1 counts as saved, so
                                // "1" and "10" both do.
                                if (result1.getResult().contains("1")) {
                                    Varii.p(getApplicationContext(), "Successfully Saved");
                                    // Clearing the search fires its watcher, which empties both
                                    // selection lists and refilters the adapter with an empty
                                    // query.
                                    searchInput.setText("");
                                    Varii.bilno.clear();
                                    // Clearing the amount fires its watcher. With the checkbox
                                    // ticked, selectByAmount() then finds an empty amount and clears
                                    // Varii.bilno.
                                    amountInput.setText("");
                                    // Date, receipt and narration are not cleared on success, so
                                    // the upload screen receives the values just saved.
                                    Intent file = new Intent(getApplicationContext(), CollectionFileUpload.class);
                                    file.putExtra("dt",dateInput.getText().toString());
                                    file.putExtra("rec",receiptNumber.getText().toString());
                                    file.putExtra("nar",narration.getText().toString());
                                    startActivity(file);
                                } else {
                                    Varii.p(getApplicationContext(), result1.getResult());
                                }

                            } else
                                Varii.p(getApplicationContext(), "Some Errors Occurred");
                        } catch (Exception ex) {
                            Varii.p(getApplicationContext(), ex.getMessage());
                        }
                        progressDoalog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<List<Result>> call, Throwable t) {
                        progressDoalog.dismiss();
                        Varii.p(getApplicationContext(), t.getMessage());
                    }

                });
            } catch (Exception ex) {
                Varii.p(BillDetails.this, ""+ex);
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Checkbox click handler: the cast requires the view to be a CheckBox, or the catch passes the
     * ClassCastException to Varii.p. Ticked with an amount, it applies the greedy rule of gg's
     * fallback, adding bill numbers to Varii.bilno and positions to Varii.P; unticked, it clears
     * bilno and leaves Varii.P as the new empty list.
     */
    public void fill(View view) {
        try {
            Varii.P = new ArrayList<>();
            CheckBox checkBox = (CheckBox) view;
            if (checkBox.isChecked()) {
                if (!amountInput.getText().toString().equals("")) {
                    Double amount = Double.parseDouble(amountInput.getText().toString());
                    // i advances for every bill visited, taken or not, so Varii.P holds userList
                    // positions; with 700 and balances 500, 400, 300 it ends as [0, 1].
                    int i = 0;
                    for (BillDao bill : userList
                    ) {
                        Double balance = Double.parseDouble(bill.getBILL_TOTAL()) - (Double.parseDouble(bill.getAMT_ADJUSTED()) + Double.parseDouble(bill.getAMT_COLLECTED()) + Double.parseDouble(bill.getCol()));
                        if (amount >= balance) {
                            Varii.bilno.add(bill.getBILLNO());
                            amount -= balance;
                            Varii.P.add(i);

                        } else if (amount < balance && amount != 0.0) {
                            Varii.bilno.add(bill.getBILLNO());
                            amount = 0.0;
                            Varii.P.add(i);
                        }
                        i++;
                        if (amount == 0.0) {
                            break;
                        }

                    }
                }

            } else {
                Varii.bilno.clear();
            }
            // A new adapter over the whole userList is attached so the rows bind again after the
            // picks change; it takes the place of any adapter a search had filtered.
            if (userList != null) {
                RecyclerView recycler = findViewById(R.id.recycler);
                recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerViewAdapter = new BillAdapter(getApplicationContext(), userList, amountInput);
                recycler.setItemViewCacheSize(userList.size());
                recycler.setAdapter(recyclerViewAdapter);
            }
        } catch (Exception e) {
            Varii.p(getApplicationContext(),""+e);
        }

    }

    /**
     * Runs the selection of fill(View) without the checkbox; the amount watcher calls it while cc
     * is ticked. An empty amount clears bilno and leaves Varii.P empty, and a non-numeric amount
     * throws from parseDouble after Varii.P was already replaced, with the catch passing it to
     * Varii.p.
     */
    public void selectByAmount(){
        try {
            Varii.P = new ArrayList<>();
                if (!amountInput.getText().toString().equals("")) {
                    Double amount = Double.parseDouble(amountInput.getText().toString());
                    int i = 0;
                    for (BillDao bill : userList
                    ) {
                        Double balance = Double.parseDouble(bill.getBILL_TOTAL()) - (Double.parseDouble(bill.getAMT_ADJUSTED()) + Double.parseDouble(bill.getAMT_COLLECTED()) + Double.parseDouble(bill.getCol()));
                        if (amount >= balance) {
                            Varii.bilno.add(bill.getBILLNO());
                            amount -= balance;
                            Varii.P.add(i);

                        } else if (amount < balance && amount != 0.0) {
                            Varii.bilno.add(bill.getBILLNO());
                            amount = 0.0;
                            Varii.P.add(i);
                        }
                        i++;
                        if (amount == 0.0) {
                            break;
                        }

                    }
                }

            else {
                Varii.bilno.clear();
            }
            if (userList != null) {
                RecyclerView recycler = findViewById(R.id.recycler);
                recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerViewAdapter = new BillAdapter(getApplicationContext(), userList, amountInput);
                recycler.setItemViewCacheSize(userList.size());
                recycler.setAdapter(recyclerViewAdapter);
            }
        } catch (Exception e) {
            Varii.p(getApplicationContext(),""+e);
        }

    }
}
