package com.dratevel.edocs.extra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.R;
import com.dratevel.edocs.Varii;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class IncomeImageAdapter extends RecyclerView.Adapter<IncomeImageAdapter.ViewHolder> {
    Button bt;
    String st, ft;
    private Context context;
    private List<IncomeImageDAO> item;

    public IncomeImageAdapter(Context context, List<IncomeImageDAO> item, String s, String t) {

        Log.i("autolog", "RecyclerViewAdapter");
        this.item = item;
        this.context = context;
        this.bt = bt;
        this.st = t;
        this.ft = s;




    }

    @Override
    public IncomeImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("autolog", "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.incomeimages, null);
        return new IncomeImageAdapter.ViewHolder(view);
    }

    private void removeAt(int position) {
        item.remove(position);

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, item.size());
    }

    @Override
    public void onBindViewHolder(final IncomeImageAdapter.ViewHolder holder, final int i) {
        try {
            final IncomeImageDAO dt = item.get(i);

            final int p = i;
            Varii.ids =dt.getFID()+"#";
            holder.d1.setText("Uploaded By:" + dt.getUSERNAME());
            holder.D2.setText("Uploaded On:" + dt.getUPLOAD_DATE());
            if (dt.getFILE_STATUS().contains("1")) {

                holder.t2.setText("Approved On:" + dt.getDOC_APR_DATE());
                holder.t1.setText("Approved By:" + dt.getDOC_APPROVED_USER());
            } else {
                holder.t2.setText("Approved On:Pending");
                holder.t1.setText("Approved By:Pending");
            }
            Picasso.with(context).load(Varii.URL + "Income/" + dt.getFILENAME()).into(holder.im);
            holder.im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Varii.URL + "Income/" + dt.getFILENAME()));
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(browserIntent);
                    } catch (Exception v3) {
                        Varii.p(context, "" + v3);
                    }
                }
            });
            if (Double.parseDouble(st) > Double.parseDouble(ft)||Double.parseDouble(st)==0.0) {



                holder.b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The request runs on its own thread; the row goes once the server
                            // has deleted the file.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (httpp(dt.getFILEID()))
                                        holder.b.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeAt(p);
                                            }
                                        });
                                }
                            }).start();
                        } catch (Exception v3) {
                            Varii.p(context, "" + v3);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Toast.makeText(context, e + "", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    public boolean httpp(String num) {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        SharedPreferences pre = context.getSharedPreferences("DDRC", Context.MODE_PRIVATE);
        String myorg = pre.getString("User", "");

        String URL = Varii.URL + "IncomeImage.ashx?id=" + num + "&ty=del";

        HttpURLConnection conn;


        try {
            URL url = new URL(URL);

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");

            conn.setRequestProperty("Connection", "Keep-Alive");


            int rc = conn.getResponseCode();

            String rm = conn.getResponseMessage();


            InputStream ins = conn.getInputStream();

            StringBuffer sb = new StringBuffer();
            int data;
            while ((data = ins.read()) != -1) {
                sb.append((char) data);
            }
            ins.close();
            conn.disconnect();
            String shh = sb.toString();


            Varii.p(context, shh);


            if (!shh.contains("Success")) {


                return false;
            } else {
                return true;
            }


        } catch (Exception jj) {
            Varii.p(context, "" + jj);
        }

        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView d1, D2, t1, t2;
        Button b;
        ImageView im;
        LinearLayout l1;

        public ViewHolder(View view) {
            super(view);

            try {

                d1 = (TextView) view.findViewById(R.id.name);
                D2 = (TextView) view.findViewById(R.id.DATE);
                t1 = (TextView) view.findViewById(R.id.t1);
                t2 = (TextView) view.findViewById(R.id.t2);
                b = view.findViewById(R.id.b);
                im = view.findViewById(R.id.image);
            } catch (Exception d) {
                Varii.p(context.getApplicationContext(), "" + d);
            }

        }
    }
}
