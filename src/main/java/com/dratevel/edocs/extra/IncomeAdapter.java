/*
 * Lists income entries in a RecyclerView, each row with a date, type, narration, a count and a
 * delete icon. Tapping the icon asks for confirmation and, on Yes, sends DeleteIncome through
 * Retrofit. The success callback then takes the entry out of both the displayed and the full
 * lists. Tapping the count opens IncomeFIleUpload for that entry's FID. The filter keeps allItems
 * as the full source and replaces item, the displayed list, with TYPE matches, so every position
 * passed around here is a position in item.
 */
package com.dratevel.edocs.extra;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.IncomeFIleUpload;
import com.dratevel.edocs.MainApi;
import com.dratevel.edocs.R;
import com.dratevel.edocs.Result;
import com.dratevel.edocs.Varii;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.ViewHolder> implements Filterable {
    /**
     * The displayed list that binding, counting and removeAt use. publishResults replaces it.
     */
    private List<IncomeDAO> item;
    /**
     * The full list that the filter searches. It is the same object as item until a non-empty
     * query gives item a separate list.
     */
    private List<IncomeDAO> allItems;
    private Context context;
    private Activity activity;
    EditText amountField;
    double selectedTotal=0;
    double outstandingTotal=0;
    private int selectedPosition = RecyclerView.NO_POSITION;


    /**
     * Keeps the caller's list as both item and allItems without copying it.
     */
    public IncomeAdapter(Context context, List<IncomeDAO> itemList) {
        Log.i("autolog", "RecyclerViewAdapter");
        this.item = itemList;
        this.allItems = itemList;
        this.context = context;
    }

    @Override
    public IncomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("autolog", "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.incomedtls,null,false);

        return new IncomeAdapter.ViewHolder(view);

    }



    @Override
    public void onBindViewHolder(final IncomeAdapter.ViewHolder holder, final int position) {
        try {
            final IncomeDAO income = item.get(position);
            holder.dateText.setText(income.getFDATE());
            holder.typeText.setText(income.getTYPE());
            holder.narationText.setText(income.getNARATION());
            // A COUNT such as "2.0" is shown as "(2)". A null COUNT throws here and ends up in the
            // toast below.
            holder.countText.setText("("+ (income.getCOUNT()).replace(".0","") +")");


            // Each bind replaces the listener from this holder's previous bind, so the dialog acts
            // on the entry bound last and on that bind's position.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The builder takes its context from the root of the tapped view's
                        // hierarchy rather than from the adapter's context.
                        final AlertDialog.Builder builder = new AlertDialog.Builder((v.getRootView()).getContext());
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is removed and "Deleted" is shown once the server
                                // replies. The id comes from the entry captured at bind.
                                deleteIncome(income.getFID(),position);
                            }
                        });

                        // No only closes the dialog, and no request is sent.
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                            }
                        });
                        builder.setMessage("Are You Sure? ");
                        builder.setTitle("Warning..");
                        builder.create().show();

                    }catch (Exception ex )
                    {
                    }
                }
            });

            // A tap opens IncomeFIleUpload with the entry's FID as id. NEW_TASK allows the start
            // from a context that is not an Activity.
            holder.countText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    Intent intent=new Intent(context, IncomeFIleUpload.class);

                    intent.putExtra("id",income.getFID());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }
            });

        } catch(Exception e){
            // Any failure while binding, such as a null COUNT, is shown to the user as a long
            // toast of the exception text.
            Toast.makeText(context,""+e,Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Removes by position from the displayed list, then removes that same object from allItems.
     * With no query the two are one list, so the second remove has nothing left to match unless
     * the object appeared twice.
     */
    private void removeAt(int position) {
        // While a filter shows a copy, the entry also leaves the full list.
        allItems.remove(item .remove(position));
        notifyItemRemoved(position);
        // Rebinds the rows from position onward, so their listeners capture their new positions.
        // position is the value from bind time, so it names the right row only if no other removal
        // or filter has happened in between.
        notifyItemRangeChanged(position, item .size());
    }

    /**
     * Reads the base URL first and, if that fails, shows the message and stops. It then builds a
     * Retrofit client with a lenient Gson converter and sends DeleteIncome asynchronously.
     * position is passed through to removeAt in the success callback.
     */
    private  void deleteIncome(String id ,final int position)
    {
        String url="";
        try {
          url= Varii.URL;
        }catch (Exception ex)
        {
            Varii.p(context,ex.getMessage());
            return;
        }
        try {

            Gson gson = new GsonBuilder().setLenient().create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            MainApi service = retrofit.create(MainApi.class);
            Call<List<Result>> call = service.DeleteIncome(id);
            // Retrofit delivers these callbacks on the main thread on Android, so removeAt and the
            // message can touch views directly.
            call.enqueue(new Callback<List<Result>>() {
                @Override
                public void onResponse(Call<List<Result>> call, Response<List<Result>> response) {
                    // called when the api returns; a non-null body means the delete went through
                    try {
                        // body() is null for a non-2xx reply, and then nothing is removed or
                        // shown. An empty list makes get(0) throw before removeAt, so the row
                        // stays and the exception message is shown.
                        List<Result> results=response.body();
                        if (results!=null) {
                            Result result = results.get(0);
                            removeAt(position);
                            Varii.p(context,"Deleted");

                        }
                    }catch (Exception ex)
                    {
                        Varii.p(context,ex.getMessage());
                    }

                }

                @Override
                public void onFailure(Call<List<Result>> call, Throwable t) {
                    // A network or conversion failure shows the throwable's message, and the row
                    // stays.
                    Varii.p(context,t.getMessage());
                }
            });
        }catch (Exception ex)
        {

        }
    }


    @Override
    public int getItemCount() {
        // Counts the displayed list, so while a query is active this is the number of TYPE
        // matches.
        return item .size();
    }


    /**
     * Holds a row's views, looked up once per created view. t4 is the count that opens uploads,
     * and c1 is the delete icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView typeText,dateText,narationText,countText ;
        GridLayout container;
        ImageView deleteIcon;
        public ViewHolder(View itemView) {
            super(itemView);

            try{

                container =itemView.findViewById(R.id.tt);
                dateText = itemView.findViewById(R.id.t1);
                typeText = itemView.findViewById(R.id.t2);
                narationText = itemView.findViewById(R.id.t3);
                countText = itemView.findViewById(R.id.t4);
                deleteIcon = itemView.findViewById(R.id.c1);

            }catch(Exception e){

            }
        }



    }



    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();

                // An empty query restores the full list. Otherwise TYPE and the query are both
                // lower-cased before matching. The shown list is replaced only in publishResults,
                // on the main thread.
                List<IncomeDAO> shown;
                if (charString.isEmpty()) {

                    // The same object as allItems, so once the search is cleared removeAt works on
                    // one shared list.
                    shown = allItems;

                } else {

                    // A fresh list for each query, so narrowing never changes allItems.
                    ArrayList<IncomeDAO> filteredList = new ArrayList<>();

                    for (IncomeDAO income : allItems) {

                        if (income.getTYPE().toLowerCase().contains(charString.toLowerCase()) ) {

                            filteredList.add(income);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Rebinds all rows, because positions in the new list have no relation to the old
                // ones.
                item = (ArrayList<IncomeDAO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
