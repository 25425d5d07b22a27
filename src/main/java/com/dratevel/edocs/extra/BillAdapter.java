package com.dratevel.edocs.extra;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.BillDao;
import com.dratevel.edocs.R;
import com.dratevel.edocs.Varii;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists bills with one checkbox each. Checking a row adds the bill to the shared selection in
 * Varii and puts the running selected total into amountField.
 */
public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> implements Filterable {
    private List<BillDao> item;
    private List<BillDao> item1;
    private Context context;
    private Activity activity;
    EditText amountField;
    double selectedTotal=0;
    double outstandingTotal=0;
    private int selectedPosition = -1;


    public BillAdapter(Context context, List<BillDao> itemList,EditText amountField) {
        Log.i("autolog", "RecyclerViewAdapter");
        this.item = itemList;
        // Both fields start as the same list. item1 is the full source that the filter searches,
        // and item is what is shown. The filter only ever replaces item.
        this.item1 = itemList;
        this.context = context;
        this.amountField = amountField;
    }

    @Override
    public BillAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("autolog", "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.billlist,null,false);

        BillAdapter.ViewHolder viewHolder = new BillAdapter.ViewHolder(view);
        return viewHolder;

    }



    @Override
    public void onBindViewHolder(final BillAdapter.ViewHolder holder, final int position) {
        try {
            final BillDao item1 = item.get(position);


            holder.billNoText.setText(item1.getBILLNO());
            holder.patientText .setText(item1.getPATIENT());
            holder.dateText .setText(item1.getDATV());
            holder.checkBox.setId(holder.checkBox .getId() + position);
            holder.checkBox .setChecked(item1.isCh());
            // va is the settled part of the bill, so the balance is BILL_TOTAL minus va. For
            // example, a total of 1000 with 100 adjusted, 300 collected and 0 col shows 600. A
            // non-numeric string throws here, and the catch below shows it as a toast.
            final Double va=Double.parseDouble(item1.getAMT_ADJUSTED())+ Double.parseDouble(item1.getAMT_COLLECTED())+ Double.parseDouble(item1.getCol());
            Log.d("amount","Amount" +item1.getBILL_TOTAL());
            holder.balanceText.setText(""+(Double.parseDouble(item1.getBILL_TOTAL())-  va));

            // a bill is checked when its number is already in the selected list
            boolean isFound = false;
            for (String s : Varii.bilno) {
                if (s != null && s.equals(item1.getBILLNO())) {
                    isFound = true;
                }
            }
            outstandingTotal+=(Double.parseDouble(item1.getBILL_TOTAL())-va);
            // This overrides the isCh state set above, so Varii.bilno alone decides the tick.
            // Holders are reused, so the state must be set on every bind.
            holder.checkBox.setChecked(isFound);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                try
                {
                    if (((CheckBox) v).isChecked()) {

                        item1.setCh(true);
                        Varii.bilno.add(item1.getBILLNO());
                        // Varii.P holds positions in the full list, which a search does not change.
                        Varii.P.add(BillAdapter.this.item1.indexOf(item1));
                        selectedPosition  = holder.getAdapterPosition() ;
                        // eid holds selected bill numbers as comma-terminated text, e.g. "B1,B2,".
                        // Unchecking B2 removes the whole entry "B2,", not the end of "AB2,".
                        Varii.eid = Varii.eid + item1.getBILLNO() + ",";
                        selectedTotal +=(Double.parseDouble(item1.getBILL_TOTAL() )-va);
                        amountField.setText(""+selectedTotal);
                    } else {
                        Varii.eid = ("," + Varii.eid).replace("," + item1.getBILLNO() + ",", ",").substring(1);
                        selectedTotal -=(Double.parseDouble(item1.getBILL_TOTAL())-va);
                        // The total is clamped at zero so that floating rounding never shows a
                        // negative amount.
                        selectedTotal=selectedTotal < 0 ? 0 : selectedTotal;
                        amountField.setText(""+selectedTotal);
                        int positonf = BillAdapter.this.item1.indexOf(item1);
                        // The position is boxed so that remove matches the stored value rather
                        // than treating it as an index.
                        Integer ob = new Integer(positonf);
                        Varii.P.remove(ob);
                        Varii.bilno.remove(item1.getBILLNO());
                    }
                }catch (Exception ex)
                    {
                    }
                }
            });


        } catch(Exception e){
            // A bind or parse failure is shown as a toast, and the row keeps whatever it showed
            // before.
            Toast.makeText(context,""+e,Toast.LENGTH_LONG).show();
        }
    }






    @Override
    public int getItemCount() {
        return item .size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleText,billNoText,patientText,dateText,balanceText;
        GridLayout container;
        CheckBox checkBox ;
        public ViewHolder(View itemView) {
            super(itemView);

            try{

                container =(GridLayout) itemView.findViewById(R.id.tt);
                checkBox = (CheckBox) itemView.findViewById(R.id.check);
                billNoText = (TextView) itemView.findViewById(R.id.t1);
                patientText = (TextView) itemView.findViewById(R.id.t2);
                balanceText = (TextView) itemView.findViewById(R.id.t3);
                dateText = (TextView) itemView.findViewById(R.id.td);

            }catch(Exception e){
                Varii.p(context.getApplicationContext(), "" + e);
            }
        }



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

                    for (BillDao androidVersion : item1) {

                        // The bill number and the query are both lower-cased. An empty query
                        // restores the full list.
                        if (androidVersion.getBILLNO().toLowerCase().contains(charString.toLowerCase()) ) {

                            filteredList.add(androidVersion);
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
}
