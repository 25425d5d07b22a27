/*
 * Binds a list of Petty entries to rows of the listtemp layout in a RecyclerView. Each row shows
 * labelled account head, paid-to, voucher number, narration, amount and status. Tapping a row
 * opens DocumentViewer with the entry's pid unless the status starts with "0". ViewHolder looks up
 * the row views once, so binding only has to set text.
 */
package com.dratevel.edocs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ReadMoreAdapter extends RecyclerView.Adapter<ReadMoreAdapter.ViewHolder> {

    private List<Petty> item;
    private Context context;
    String text;

    public ReadMoreAdapter(Context context, List<Petty> item,String text)
    {
        Log.i("autolog","RecyclerViewAdapter");

        this.item = item;
        this.context = context;
        this.text = text;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.i("autolog","onCreateViewHolder");

        // With a null parent, the layout params on the row's root element are not applied against
        // the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.listtemp,null);
        return new ReadMoreAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final Petty petty = item.get(position);
            holder.accountHeadText.setText("Account Head : " +petty.getAccounthead());
            holder.paidToText.setText("Paid To : " +petty.getPaidto());
            holder.voucherNoText.setText("Voucher No : " +petty.getVoucherno());
            holder.narrationText.setText(""+petty.getNarration());
            holder.amountText.setText("Amount : " +petty.getAmount()+"/-");
            holder.statusText.setText("("+petty.getStatus()+")");

            // A new listener replaces the old one on every bind, so a recycled row always opens
            // the entry it currently shows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A status beginning with "0" does nothing on tap; any other status, for
                    // example "1", starts DocumentViewer.
                    if(!petty.getStatus().startsWith("0")) {
                        Intent i = new Intent(context, DocumentViewer.class);
                        i.putExtra("id", petty.getPid());
                        // The context passed in may be an application context rather than an
                        // Activity, and starting an activity from such a context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
            });
        }
        catch (Exception e){
            // Binding failures, such as a view id missing from the row layout, show up as a long
            // toast with the exception text.
            Toast.makeText(context,""+e,Toast.LENGTH_LONG ).show();
        }

    }

    @Override
    public int getItemCount() {

        return item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView accountHeadText;
        public TextView paidToText;
        public TextView voucherNoText;
        public TextView narrationText;
        public TextView amountText;
        public TextView statusText;

        LinearLayout itemLayout;
        ImageView imageView;


        public ViewHolder(View itemView) {
            super(itemView);
            try{
                accountHeadText = itemView.findViewById(R.id.d1);
                paidToText = itemView.findViewById(R.id.d2);
                voucherNoText = itemView.findViewById(R.id.d3);
                narrationText = itemView.findViewById(R.id.d4);
                amountText = itemView.findViewById(R.id.d5);
                statusText = itemView.findViewById(R.id.d6 );
                itemLayout = itemView.findViewById(R.id.ll);

            }
            catch (Exception e){
                Varii.p(context.getApplicationContext(), ""+e);
            }

        }
    }
}
