/*
 * Lists pending bills in a RecyclerView with bill number, patient, date and collected amount, and
 * filters them by bill number. The adapter keeps the full list in allItems and the visible one in
 * item. The filter builds a new visible list from allItems, and publishResults swaps it in and
 * refreshes all rows. Each bind also adds the row's collected amount to a running sum.
 */
package com.dratevel.edocs.extra;

import android.app.Activity;
import android.content.Context;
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

import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.BillDao;
import com.dratevel.edocs.R;
import com.dratevel.edocs.Varii;

import java.util.ArrayList;
import java.util.List;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.ViewHolder> implements Filterable {

    double dd = 0, collectedTotal = 0;
    EditText totalField;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private Context context;
    /**
     * Both start as the same list reference. After a non-empty search, item points to a new list
     * while allItems stays unchanged, and an empty search points item back to allItems.
     */
    private List<BillDao> item, allItems;
    private Activity activity;

    public PendingAdapter(Context context, List<BillDao> item, EditText totalField) {

        Log.i("autolog", "RecyclerViewAdapter");
        this.item = item;
        this.allItems = item;
        this.context = context;
        this.totalField = totalField;

    }

    @Override
    public PendingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("autolog", "onCreateViewHolder");
        View view = LayoutInflater.from(context).
                inflate(R.layout.billpending, null, false);
        return new PendingAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final PendingAdapter.ViewHolder holder, final int i) {
        try {
            BillDao bill = item.get(i);
            holder.billNoText.setText(bill.getBILLNO());
            holder.patientText.setText(bill.getPATIENT());
            holder.dateText.setText(bill.getDATV());

            Log.d("amount", "Amount" + bill.getBILL_TOTAL());
            // A collected value of "250" shows as "250.0"; if parsing throws, the catch clears the
            // text and the sum below is skipped.
            holder.collectedText.setText("" + Double.parseDouble(bill.getCol()));
            // Added on every bind call, so a row that is rebound after scrolling or a refresh is
            // counted again; nothing here resets the sum.
            collectedTotal += Double.parseDouble(bill.getCol());
        } catch (Exception e) {
            holder.collectedText.setText("");
            Toast.makeText(context, e + "", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return item.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on the Filter's worker thread and only reads allItems.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The shown list is replaced only in publishResults, on the main thread.
                List<BillDao> shown;
                if (charString.isEmpty()) {
                    shown = allItems;
                } else {
                    ArrayList<BillDao> filteredList = new ArrayList<>();
                    // Example: the query "b12" keeps bills numbered "B120" and "XB12" and drops
                    // "B21".
                    for (BillDao bill : allItems) {

                        // case-insensitive match on the bill number
                        if (bill.getBILLNO().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(bill);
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

                item = (ArrayList<BillDao>) filterResults.values;
                // Rebinds every visible row, which also adds their amounts to collectedTotal
                // again.
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Looks up the row views once per inflated card; a lookup failure is passed to Varii.p with
     * the application context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView billNoText, patientText, t, collectedText, dateText;
        GridLayout container;
        ImageView im;

        public ViewHolder(View view) {
            super(view);
            try {

                container = view.findViewById(R.id.tt);
                billNoText = view.findViewById(R.id.t1);
                patientText = view.findViewById(R.id.t2);
                collectedText = view.findViewById(R.id.t3);
                dateText = view.findViewById(R.id.td);

            } catch (Exception e) {
                Varii.p(context.getApplicationContext(), "" + e);
            }

        }
    }
}
