/*
 * Shows income entries in a RecyclerView, one apincomdet row each, and opens IncomeDocuments for
 * an entry when its row is tapped. Two list references are kept: allItems is the full source the
 * filter searches, and item is what is bound and counted. The filter only ever replaces item, so
 * every position used in binding is a position in the displayed, possibly narrowed, list. A delete
 * request can be sent through Retrofit to the DeleteIncome endpoint. Its reply only shows a
 * message and leaves both lists as they are.
 */
package com.dratevel.edocs.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.IncomeDocuments;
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

public class FocashAdapter extends RecyclerView.Adapter<FocashAdapter.ViewHolder> implements Filterable {
    /**
     * The displayed list. getItemCount and onBindViewHolder read it, and publishResults swaps it
     * for the filter's result.
     */
    private List<IncomeDAO> item;
    /**
     * The full list the filter searches. It starts as the same object as item, so a change to that
     * list shows in both until a non-empty query gives item a separate list.
     */
    private List<IncomeDAO> allItems;
    private Context context;
    private Activity activity;
    EditText amountField;
    double selectedTotal=0;
    double outstandingTotal=0;
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Refreshed from the parent RecyclerView's context each time a row view is created.
     */
    private Context parentContext;

    /**
     * Keeps the caller's list reference rather than a copy, so the caller and this adapter share
     * the same entries and order.
     */
    public FocashAdapter(Context context, List<IncomeDAO> itemList,Activity activity) {
        Log.i("autolog", "RecyclerViewAdapter");
        this.item = itemList;
        this.allItems = itemList;
        this.context = context;
        this.activity=activity;
    }

    @Override
    public FocashAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("autolog", "onCreateViewHolder");
        // With a null root, the root layout attributes of apincomdet are not resolved against the
        // RecyclerView, and the view is returned unattached for RecyclerView to add.
        View view = LayoutInflater.from(context).inflate(R.layout.apincomdet,null,false);
        parentContext = parent.getContext();
        return new FocashAdapter.ViewHolder(view);

    }



    @Override
    public void onBindViewHolder(final FocashAdapter.ViewHolder holder, final int position) {
        try {
            final IncomeDAO income = item.get(position);
            holder.dateText.setText(income.getFDATE());
            holder.typeText.setText(income.getTYPE());
            holder.narationText.setText(income.getNARATION());
            holder.userText.setText("Uploaded By :"+ income.getUSERNAME());
            // COUNT arrives as text that may carry a trailing ".0", so "3.0" is shown as "(3) ".
            holder.countText.setText("("+ (income.getCOUNT()).replace(".0","") +") ");
            // The label shows when COUNT is non-zero and not above FST. For example, 2 against 2
            // shows it, while 3 against 2 or a COUNT of 0 hides it. Non-numeric values throw, the
            // catch below clears the row's click, and the label keeps its previous state.
            if(!(Double.parseDouble(income.getCOUNT())>Double.parseDouble(income.getFST())) && Double.parseDouble(income.getCOUNT())!=0)
                holder.deleteLabel.setVisibility(View.VISIBLE);
            else {
                holder.deleteLabel.setVisibility(View.GONE);
            }

            // Setting a listener replaces the one from this holder's previous bind, so a tap opens
            // the entry bound most recently.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {



                        // The extras carry FID as id, BRANCH as br, COUNT as st and FST as ft, all
                        // as strings. FLAG_ACTIVITY_NEW_TASK is needed when context is not an
                        // Activity.
                        Intent intent = new Intent(context, IncomeDocuments.class);

                        intent.putExtra("id", income.getFID());
                        intent.putExtra("br", income.getBRANCH());
                        intent.putExtra("st", income.getCOUNT());
                        intent.putExtra("ft", income.getFST());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);

                    }catch (Exception ex)
                    {
                    }
                }
            });

        } catch(Exception e){
            // Reached when a getter, parse or view call above fails. Clearing the listener stops a
            // recycled holder from opening the entry it showed before.
            holder.container.setOnClickListener(null);
        }
    }



    /**
     * While unfiltered, item is the same list as income, so removal also changes the full list. The
     * range notify rebinds later rows so their positions are refreshed.
     */
    private void removeAt(int position) {
        item .remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, item .size());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");
    }

    /**
     * Builds a Retrofit client on every call, using Varii.URL as the base URL and a lenient Gson
     * converter, then sends DeleteIncome for id asynchronously. Errors while building the request
     * are caught silently, and onFailure does nothing, so the user gets feedback only from a reply
     * with a body.
     */
    private  void deleteIncome(String id ,final int position)
    {
        try {
            String url= Varii.URL;

            // Lenient Gson accepts malformed JSON, such as unquoted names, that strict parsing
            // rejects.
            Gson gson = new GsonBuilder().setLenient().create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            MainApi service = retrofit.create(MainApi.class);
            Call<List<Result>> call = service.DeleteIncome(id);
            // enqueue runs the request off the main thread. On Android, Retrofit delivers
            // onResponse and onFailure on the main thread, so the callback may call UI code.
            call.enqueue(new Callback<List<Result>>() {
                @Override
                public void onResponse(Call<List<Result>> call, Response<List<Result>> response) {
                    // called when the api returns; a non-null body means the delete went through
                    try {
                        // body() is null for a non-2xx status, so such a reply shows nothing. An
                        // empty list makes get(0) throw, and the catch drops that without a
                        // message.
                        List<Result> results=response.body();
                        if (results!=null) {
                            Result result = results.get(0);
                            Varii.p(context,"Deleted");

                        }
                    }catch (Exception ex)
                    {
                    }

                }

                @Override
                public void onFailure(Call<List<Result>> call, Throwable t) {

                }
            });
        }catch (Exception ex)
        {

        }
    }


    @Override
    public int getItemCount() {
        // Counts the displayed list, so while a query is active this is the number of matches.
        return item .size();
    }


    /**
     * Holds a row's views, looked up once per created view so that binds do not search the tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView typeText,dateText,narationText,userText,countText ,deleteLabel;
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);

            try{

                // ll is the clickable row. c1 is the label whose visibility is set at bind.
                container = itemView.findViewById(R.id.ll);
                typeText = itemView.findViewById(R.id.d1);
                dateText = itemView.findViewById(R.id.d2);
                narationText = itemView.findViewById(R.id.d3);
                userText = itemView.findViewById(R.id.d4);
                countText = itemView.findViewById(R.id.d6);
                deleteLabel = itemView.findViewById(R.id.c1);

            }catch(Exception e){
                Varii.p(context.getApplicationContext(), "" + e);
            }
        }



    }



    /**
     * Returns a new Filter on each call. performFiltering runs on a worker thread, so it only
     * reads allItems and builds a result.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // The shown list is replaced only in publishResults, on the main thread.
                List<IncomeDAO> shown;

                if (charString.isEmpty()) {

                    // Hands back the full list object itself, so after the search is cleared item
                    // and allItems are one list again.
                    shown = allItems;

                } else {

                    // A fresh list for each query, so narrowing never changes allItems.
                    ArrayList<IncomeDAO> filteredList = new ArrayList<>();

                    for (IncomeDAO income : allItems) {

                        // Matches on TYPE, lower-cased as the query is. An empty query restores
                        // the full list.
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
                // notifyDataSetChanged rebinds every visible row, because positions in the new
                // list have no relation to the old ones.
                item = (ArrayList<IncomeDAO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
