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
    private List<BillDao> allItems;
    private Context context;
    private Activity activity;
    EditText amountField;
    double selectedTotal=0;
    double outstandingTotal=0;
    private int selectedPosition = RecyclerView.NO_POSITION;


    public BillAdapter(Context context, List<BillDao> itemList,EditText amountField) {
        Log.i("autolog", "RecyclerViewAdapter");
        this.item = itemList;
        // Both fields start as the same list. allItems is the full source that the filter searches,
        // and item is what is shown. The filter only ever replaces item.
        this.allItems = itemList;
        this.context = context;
        this.amountField = amountField;
    }

    @Override
    public BillAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("autolog", "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.billlist,null,false);

        return new BillAdapter.ViewHolder(view);

    }



    @Override
    public void onBindViewHolder(final BillAdapter.ViewHolder holder, final int position) {
        try {
            final BillDao bill = item.get(position);


            holder.billNoText.setText(bill.getBILLNO());
            holder.patientText .setText(bill.getPATIENT());
            holder.dateText .setText(bill.getDATV());
            holder.checkBox.setId(holder.checkBox .getId() + position);
            holder.checkBox .setChecked(bill.isCh());
            // The balance is BILL_TOTAL minus the settled part. For example, a total of 1000 with
            // 100 adjusted, 300 collected and 0 col shows 600. A non-numeric string throws here,
            // and the catch below shows it as a toast.
            final Double settled=Double.parseDouble(bill.getAMT_ADJUSTED())+ Double.parseDouble(bill.getAMT_COLLECTED())+ Double.parseDouble(bill.getCol());
            Log.d("amount","Amount" +bill.getBILL_TOTAL());
            holder.balanceText.setText(""+(Double.parseDouble(bill.getBILL_TOTAL())-  settled));

            // a bill is checked when its number is already in the selected list
            boolean isFound = false;
            for (String s : Varii.bilno) {
                if (s != null && s.equals(bill.getBILLNO())) {
                    isFound = true;
                }
            }
            outstandingTotal+=(Double.parseDouble(bill.getBILL_TOTAL())-settled);
            // This overrides the isCh state set above, so Varii.bilno alone decides the tick.
            // Holders are reused, so the state must be set on every bind.
            holder.checkBox.setChecked(isFound);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                try
                {
                    if (((CheckBox) v).isChecked()) {

                        bill.setCh(true);
                        Varii.bilno.add(bill.getBILLNO());
                        // Varii.P holds positions in the full list, which a search does not change.
                        Varii.P.add(BillAdapter.this.allItems.indexOf(bill));
                        selectedPosition  = holder.getAdapterPosition() ;
                        // eid holds selected bill numbers as comma-terminated text, e.g. "B1,B2,".
                        // Unchecking B2 removes the whole entry "B2,", not the end of "AB2,".
                        Varii.eid = Varii.eid + bill.getBILLNO() + ",";
                        selectedTotal +=(Double.parseDouble(bill.getBILL_TOTAL() )-settled);
                        amountField.setText(""+selectedTotal);
                    } else {
                        Varii.eid = ("," + Varii.eid).replace("," + bill.getBILLNO() + ",", ",").substring(1);
                        selectedTotal -=(Double.parseDouble(bill.getBILL_TOTAL())-settled);
                        // The total is clamped at zero so that floating rounding never shows a
                        // negative amount.
                        selectedTotal=selectedTotal < 0 ? 0 : selectedTotal;
                        amountField.setText(""+selectedTotal);
                        int positonf = BillAdapter.this.allItems.indexOf(bill);
                        // The position is boxed so that remove matches the stored value rather
                        // than treating it as an index.
                        Integer ob = new Integer(positonf);
                        Varii.P.remove(ob);
                        Varii.bilno.remove(bill.getBILLNO());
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

                container =itemView.findViewById(R.id.tt);
                checkBox = itemView.findViewById(R.id.check);
                billNoText = itemView.findViewById(R.id.t1);
                patientText = itemView.findViewById(R.id.t2);
                balanceText = itemView.findViewById(R.id.t3);
                dateText = itemView.findViewById(R.id.td);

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

                    shown = allItems;

                } else {

                    ArrayList<BillDao> filteredList = new ArrayList<>();

                    for (BillDao bill : allItems) {

                        // The bill number and the query are both lower-cased. An empty query
                        // restores the full list.
                        if (bill.getBILLNO().toLowerCase().contains(charString.toLowerCase()) ) {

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
                notifyDataSetChanged();
            }
        };
    }
}
