/*
 * Shows one button per branch, labelled with the branch name and a count, and opens ApproveIncome
 * for the tapped branch. Status and St arrive as numeric text and are parsed to ints at bind. st
 * then picks the button's colour and icon and is also passed on to the next screen.
 */
package com.dratevel.edocs.extra;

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

import com.dratevel.edocs.ApproveIncome;
import com.dratevel.edocs.Branch;
import com.dratevel.edocs.R;
import com.dratevel.edocs.Varii;

import java.util.List;

public class IncomeBranchAdapter extends RecyclerView.Adapter<IncomeBranchAdapter.ViewHolder> {
    private List<Branch> item;
    private Context context;
    private Activity activity;

    public IncomeBranchAdapter(Context context, List<Branch> itemList, Activity activity) {
        Log.i("autolog", "RecyclerViewAdapter");
        this.item = itemList;
        this.context = context;
        this.activity=activity;
    }

    @Override
    public IncomeBranchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("autolog", "onCreateViewHolder");
        // With no root given, the root layout attributes of branchtemp are not applied against the
        // RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.branchtemp,null);

        return new IncomeBranchAdapter.ViewHolder(view);

    }



    @Override
    public void onBindViewHolder(final IncomeBranchAdapter.ViewHolder holder, final int position) {
        try {
            final Branch branch = item.get(position);
            // Stripping ".0" lets parseInt accept a whole number sent in decimal form. For
            // example, "4.0" becomes 4 and the label reads "Name (4)", while "4.5" throws and goes
            // to the toast below.
            int count=Integer.parseInt((branch.getStatus()).replace(".0",""));
            int st=Integer.parseInt((branch.getSt()).replace(".0",""));

            holder.branchButton.setText(branch.getBRANCH_NAME()+" ("+count+")");
            // An st of 1 gives a blue background with the tcc icon, and any other value gives gray
            // with the nee icon. Both paths set both properties, so a recycled button keeps no
            // styling from its previous row.
            if(st==1)
            {
                holder.branchButton.setBackgroundColor(Color.parseColor("#5ba4cf"));
                Drawable img = context.getResources().getDrawable(R.drawable.tcc);
                holder.branchButton.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            }
            else
                {
                    Drawable img = context.getResources().getDrawable(R.drawable.nee);
                    holder.branchButton.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                holder.branchButton.setBackgroundColor(Color.GRAY);
            }
            // The listener captures this bind's branch and st. st goes as text in st, USER_BRANCH
            // as br and BRANCH_NAME as brn.
            holder.branchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(context, ApproveIncome.class);

                    intent.putExtra("st",st+"");
                    intent.putExtra("br", branch.getUSER_BRANCH());
                    intent.putExtra("brn",branch.getBRANCH_NAME());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }
            });
        } catch(Exception e){
            // A parse failure skips the text, styling and listener, so a recycled button keeps
            // what its last successful bind set. The exception text is toasted.
            Toast.makeText(context,""+e,Toast.LENGTH_LONG).show();
        }
    }





    @Override
    public int getItemCount() {
        return item .size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

     Button branchButton;
        LinearLayout layout;
        ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);

            try{

                branchButton =  itemView.findViewById(R.id.bt);


            }catch(Exception e){
                Varii.p(context.getApplicationContext(), "" + e);
            }
        }



    }

}
