/*
 * Shows uploaded income-document images in a RecyclerView, one card per IncomeImageDAO, with
 * uploader, upload date and approval details. Each bind loads the image from the server through
 * Picasso and opens the same address in another app when the image is tapped. When the two numeric
 * strings given to the constructor allow it, the bind also wires a delete button. A tap sends a
 * GET request through delete on a new thread, and the row is dropped from the backing list through
 * removeAt only when the reply contains "Success".
 */
package com.dratevel.edocs.extra;

import android.content.Context;
import android.content.Intent;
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
    /**
     * st and ft are parsed as doubles on every bind to decide whether the delete button gets a
     * listener, so both must hold numeric text.
     */
    String st, ft;
    private Context context;
    private List<IncomeImageDAO> item;

    public IncomeImageAdapter(Context context, List<IncomeImageDAO> item, String ft, String st) {

        Log.i("autolog", "RecyclerViewAdapter");
        this.item = item;
        this.context = context;
        this.st = st;
        this.ft = ft;




    }

    @Override
    public IncomeImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("autolog", "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.incomeimages, null);
        return new IncomeImageAdapter.ViewHolder(view);
    }

    /**
     * Removes the entry from the list, then reports the removed slot and a changed range starting
     * there, so the rows after it rebind with their new positions; with 5 items and position 2 the
     * list ends with 4 and notifyItemRangeChanged(2, 4) is sent.
     */
    private void removeAt(int position) {
        item.remove(position);

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, item.size());
    }

    @Override
    public void onBindViewHolder(final IncomeImageAdapter.ViewHolder holder, final int i) {
        try {
            final IncomeImageDAO image = item.get(i);

            // Overwrites the shared Varii.ids with this row's FID plus "#" on each bind, so after
            // scrolling it holds the value of the most recently bound row.
            Varii.ids =image.getFID()+"#";
            holder.uploadedByText.setText("Uploaded By:" + image.getUSERNAME());
            holder.uploadedDateText.setText("Uploaded On:" + image.getUPLOAD_DATE());
            // Any status containing the character 1, such as "1" or "10", counts as approved; a
            // null status throws and ends in the toast below.
            if (image.getFILE_STATUS().contains("1")) {

                holder.approvedDateText.setText("Approved On:" + image.getDOC_APR_DATE());
                holder.approvedByText.setText("Approved By:" + image.getDOC_APPROVED_USER());
            } else {
                holder.approvedDateText.setText("Approved On:Pending");
                holder.approvedByText.setText("Approved By:Pending");
            }
            Picasso.with(context).load(Varii.URL + "Income/" + image.getFILENAME()).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Varii.URL + "Income/" + image.getFILENAME()));
                        // NEW_TASK lets the viewer start from a context that is not an Activity;
                        // CLEAR_TASK clears that task before the viewer opens.
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(browserIntent);
                    } catch (Exception ex) {
                        Varii.p(context, "" + ex);
                    }
                }
            });
            // Worked case: st "5" with ft "3" gives 5 > 3, so the listener is set; st "0" also
            // sets it; st "2" with ft "3" sets none in this bind. Text that is not a number throws
            // NumberFormatException, which the outer catch shows as a toast.
            if (Double.parseDouble(st) > Double.parseDouble(ft)||Double.parseDouble(st)==0.0) {



                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The request runs on its own thread; the row goes once the server
                            // has deleted the file.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // delete blocks on network I/O, so it runs on this thread;
                                    // post then runs removeAt on the button's thread, the main
                                    // thread, where the adapter is notified.
                                    if (delete(image.getFILEID()))
                                        holder.deleteButton.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeAt(i);
                                            }
                                        });
                                }
                            }).start();
                        } catch (Exception ex) {
                            Varii.p(context, "" + ex);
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

    /**
     * Sends the delete request for one file id and returns true only when the body contains
     * "Success". Any exception is reported through Varii.p and yields false, including the
     * IOException that HttpURLConnection raises from getInputStream for error status codes.
     */
    public boolean delete(String num) {

        // Sets a StrictMode policy that permits all operations on the calling thread, so the
        // blocking request below is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        String address = Varii.URL + "IncomeImage.ashx?id=" + num + "&ty=del";

        HttpURLConnection conn;


        try {
            URL url = new URL(address);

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
            String response = sb.toString();


            Varii.p(context, response);


            if (!response.contains("Success")) {


                return false;
            } else {
                return true;
            }


        } catch (Exception ex) {
            Varii.p(context, "" + ex);
        }

        return false;
    }

    /**
     * Looks up the card's views once per inflated layout, so onBindViewHolder only sets text and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView uploadedByText, uploadedDateText, approvedByText, approvedDateText;
        Button deleteButton;
        ImageView imageView;
        LinearLayout layout;

        public ViewHolder(View view) {
            super(view);

            try {

                uploadedByText = view.findViewById(R.id.name);
                uploadedDateText = view.findViewById(R.id.DATE);
                approvedByText = view.findViewById(R.id.t1);
                approvedDateText = view.findViewById(R.id.t2);
                deleteButton = view.findViewById(R.id.b);
                imageView = view.findViewById(R.id.image);
            } catch (Exception e) {
                Varii.p(context.getApplicationContext(), "" + e);
            }

        }
    }
}
