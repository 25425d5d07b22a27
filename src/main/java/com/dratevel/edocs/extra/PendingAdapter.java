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

    double dd = 0, dd1 = 0;
    EditText t;
    private int selectedPosition = -1;
    private Context context;
    private List<BillDao> item, item1;
    private Activity activity;

    public PendingAdapter(Context context, List<BillDao> item, EditText t) {

        Log.i("autolog", "RecyclerViewAdapter");
        this.item = item;
        this.item1 = item;
        this.context = context;
        this.t = t;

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
            BillDao bl = item.get(i);
            holder.t1.setText(bl.getBILLNO());
            holder.t2.setText(bl.getPATIENT());
            holder.t4.setText(bl.getDATV());

            Log.d("amount", "Amount" + bl.getBILL_TOTAL());
            holder.t3.setText("" + Double.parseDouble(bl.getCol()));
            dd1 += Double.parseDouble(bl.getCol());
        } catch (Exception e) {
            holder.t3.setText("");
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
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The shown list is replaced only in publishResults, on the main thread.
                List<BillDao> shown;
                if (charString.isEmpty()) {
                    shown = item1;
                } else {
                    ArrayList<BillDao> filteredList = new ArrayList<>();
                    for (BillDao andariyaChota : item1) {

                        // case-insensitive match on the bill number
                        if (andariyaChota.getBILLNO().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(andariyaChota);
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
                notifyDataSetChanged();

            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView t1, t2, t, t3, t4;
        GridLayout tt;
        ImageView im;

        public ViewHolder(View view) {
            super(view);
            try {

                tt = view.findViewById(R.id.tt);
                t1 = (TextView) view.findViewById(R.id.t1);
                t2 = (TextView) view.findViewById(R.id.t2);
                t3 = (TextView) view.findViewById(R.id.t3);
                t4 = (TextView) view.findViewById(R.id.td);

            } catch (Exception d) {
                Varii.p(context.getApplicationContext(), "" + d);
            }

        }
    }
}
