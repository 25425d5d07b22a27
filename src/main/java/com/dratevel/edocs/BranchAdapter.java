/*
 * Shows a list of Branch records in a RecyclerView, one button per branch. Each bind reads STATUS
 * and ST as integers. The label is the branch name with the count in brackets, and an ST of 1
 * gives a blue button with the tcc icon while any other value gives a gray one with nee. A click
 * opens ListPetty with the branch's st, code and name.
 */
package com.dratevel.edocs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.ViewHolder> {
    private List<Branch> item;
    private Context context;

    private Activity activity;
    public BranchAdapter(Context context, List<Branch> item, Activity activity)
    {
        Log.i("autolog","RecyclerViewAdapter");
        this.item=item;
        this.context=context;
        this.activity=activity;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        Log.i("autolog","onCreateViewHolder");
        View view= LayoutInflater.from(context).inflate(R.layout.branchtemp,null);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        try {
            final Branch branch = item.get(i);
            // Values may arrive as text like "3.0", and removing ".0" lets parseInt read 3. Any
            // other non-integer text throws, and the catch shows it as a toast and clears the
            // button's label and click, which a reused row would otherwise keep.
            int count = Integer.parseInt(branch.getStatus().replace(".0",""));
            // st is final so the click listener below can capture it.
            final int st = Integer.parseInt(branch.getSt().replace(".0",""));
            viewHolder.button.setText(branch.getBRANCH_NAME() + " ("+count+")");
            if (st==1)
            {
                viewHolder.button.setBackgroundColor(Color.parseColor("#5ba4cf"));
                Drawable img = context.getResources().getDrawable(R.drawable.tcc);
                viewHolder.button.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
            }
            else
            {
                Drawable img = context.getResources().getDrawable( R.drawable.nee);
                viewHolder.button.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
                viewHolder.button.setBackgroundColor(Color.GRAY);
            }
            // The listener captures this row's branch and st, so rebinding a reused row replaces
            // it with the new row's values; ListPetty receives st as text such as "1".
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,ListPetty.class);
                    intent.putExtra("st",""+ st);
                    intent.putExtra("br",branch.getUSER_BRANCH());
                    intent.putExtra("brn",branch.getBRANCH_NAME());
                    // The flag is needed because context may not be an Activity, and starting an
                    // activity from a non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
        }
        catch (Exception ex)
        {
            viewHolder.button.setText("");
            viewHolder.button.setOnClickListener(null);
            Toast.makeText(context,""+ex,Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public int getItemCount() {
        // item must be non-null, since its size is read directly.
        return item.size();
    }
    /**
     * Only button is looked up; container and icon stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView icon;
        Button button;

        public ViewHolder(View view)
        {
            super(view);
            try {

                button = view.findViewById(R.id.bt);
            }
            catch (Exception ex)
            {
                // context is the adapter's field, reachable because ViewHolder is an inner class.
                Varii.p(context.getApplicationContext(),""+ex);
            }
        }
    }
}
