/*
 * Feeds a list of HospitalDao rows into a RecyclerView, inflating one hopitaltemp row per entry
 * and setting its t1 text to the trimmed hospital name and area joined by " - ". Tapping a row
 * opens BillDetails, or PendingSettoff when Varii.status is "st", and passes the hospital code,
 * name, area code and CODE as extras. The list is kept by reference, so getItemCount follows
 * whatever the caller's list holds.
 */
package com.dratevel.edocs;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.ViewHolder> {

    private List<HospitalDao> item;
    private Context context;
    private Activity activity;

    public HospitalAdapter(Context context, List<HospitalDao> item, Activity activity) {
        Log.i("autolog", "RecyclerViewAdapter");
        this.item = item;
        this.context = context;
        this.activity = activity;
    }



    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView hospitalButton;

        ImageView icon;
        LinearLayout layout;
        public ViewHolder(View itemview) {
            super(itemview);

            try {

                hospitalButton=itemview.findViewById(R.id.t1);

            } catch (Exception ex) {
                Varii.p(context.getApplicationContext(),""+ex);
            }
        }
    }

    @NonNull
    public HospitalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Log.i("autolog","onCreateViewHolder");

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent means the row root's layout_ attributes are not resolved
        // against the RecyclerView.
        View inflatedLayout= inflater.inflate(R.layout.hopitaltemp, null);

        return new HospitalAdapter.ViewHolder(inflatedLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull HospitalAdapter.ViewHolder holder, int i) {

        try {
            final HospitalDao hospital = this.item.get(i);
            holder.hospitalButton.setText(hospital.getHOSPITAL().trim()+" - "+hospital.getAREA().trim());
            holder.hospitalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(HospitalAdapter.this.context, BillDetails.class);
                    // Varii.status is read when the row is clicked, not when it is bound, so a
                    // change made after binding still decides the target screen.
                    if(Varii.status.equals("st"))
                        in = new Intent(HospitalAdapter.this.context, PendingSettoff.class);

                    // The keys "hc", "ho", "Area" and "code" are the names a receiver has to use
                    // to get these values back.
                    in.putExtra("hc",hospital.getHOSPITAL_CODE());
                    in.putExtra("ho",hospital.getHOSPITAL());
                    in.putExtra("Area",hospital.getAREA_CODE());
                    in.putExtra("code",hospital.getCODE());
                    // The adapter starts activities from a plain Context, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK when that Context is not an Activity.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    HospitalAdapter.this.context.startActivity(in);

                }
            });
        }
        catch (Exception ex)
        {
            // A row whose hospital or area is null fails at trim and shows the exception text as a
            // long toast. The row then keeps whatever text and listener it had from an earlier
            // bind.
            Toast.makeText(this.context,""+ex,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return this.item.size();
    }


}
