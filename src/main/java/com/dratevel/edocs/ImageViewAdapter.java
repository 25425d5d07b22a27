/*
 * Lists uploaded documents in a RecyclerView; each imagtmp row shows the uploader, upload and
 * approval details, a thumbnail and an approve button. The thumbnail is a PDF icon, or the file
 * loaded by Picasso from Varii.URL1 plus "Scanner/"; tapping it hands that URL to an ACTION_VIEW
 * intent. The button's look depends on whether the record already has an approver and on
 * Varii.cat, which Home sets. Pressing it while Varii.st is "1" runs approve on a new thread, and
 * the button is then restyled on the UI thread from the boolean result.
 */
package com.dratevel.edocs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class ImageViewAdapter extends RecyclerView.Adapter<ImageViewAdapter.ViewHolder> {

    /**
     * Kept by reference, so binding and getItemCount read the caller's list directly.
     */
    private List<ImageDAO> item;
    private Context context;
    Button approveButton;
    public ImageViewAdapter(Context context, List<ImageDAO> item) {
        Log.i("autolog", "RecyclerViewAdapter");
        this.item = item;
        this.context = context;
    }



    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView uploadedByText;
        public TextView uploadedDateText;
        public TextView approvedByText;
        public TextView approvedDateText;
        Button approveButton;
        ImageView iconView;
        LinearLayout layout;
        public ViewHolder(View itemview) {
            super(itemview);

            try {

                uploadedByText=itemview.findViewById(R.id.d1);
                uploadedDateText=itemview.findViewById(R.id.d2);
                approvedByText=itemview.findViewById(R.id.d3);
                approvedDateText=itemview.findViewById(R.id.d4);
                approveButton=itemview.findViewById(R.id.d5);
                iconView=itemview.findViewById(R.id.icon);

            } catch (Exception ex) {
                Varii.p(context.getApplicationContext(),""+ex);
            }
        }
    }

    @NonNull
    public ImageViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Log.i("autolog","onCreateViewHolder");

        LayoutInflater inflater = LayoutInflater.from(context);
        View inflatedLayout= inflater.inflate(R.layout.imagtmp, null);

        return new ImageViewAdapter.ViewHolder(inflatedLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewAdapter.ViewHolder holder, int i) {

        try {
            final ImageDAO image = this.item.get(i);
            // Varii.ids is overwritten on every bind, so it holds the number of the row bound most
            // recently followed by "#", not a list of all rows.
            Varii.ids=image.getPETTY_DOC_NO()+"#";
            holder.uploadedByText.setText("Uploaded By:"+image.getPETTY_DOC_USER());
            // Both dates are formatted up front, but the approval date text is shown only when the
            // raw value is not empty.
            String uploadedDate = Varii.getdt(image.getPETTY_DOC_DATE());
            String approvedDate = Varii.getdt(image.getPETTY_DOC_APPROVED_DATE());
            holder.uploadedDateText.setText("Uploaded Date:"+uploadedDate);
            // An empty approver prints "Not Approved Yet". A null one throws here and drops to the
            // toast in the catch, leaving the rest of the row unbound.
            holder.approvedByText.setText("Approved By :"+(image.getPETTY_DOC_APPROVED_USER().equals("")?"Not Approved Yet":image.getPETTY_DOC_APPROVED_USER()));
            holder.approvedDateText.setText("Approved date"+(image.getPETTY_DOC_APPROVED_DATE().equals("")?"Not Approved Yet":approvedDate));
            // With no approver, cat "1" or "5" gives an enabled blue button and any other cat
            // gives a disabled grey one. An existing approver gives a disabled green "Approved"
            // button.
            if(image.getPETTY_DOC_APPROVED_USER().equals("")){
                Log.d("CAt:",""+Varii.ct);
            if(Varii.cat.equals("1")||Varii.cat.equals("5")){
                holder.approveButton.setText("Approve");
                holder.approveButton.setEnabled(true);
                holder.approveButton.setBackgroundColor(Color.parseColor("#55ceff"));
            }
            else {
                holder.approveButton.setText("Approve");
                holder.approveButton.setEnabled(false);
                holder.approveButton.setBackgroundColor(Color.parseColor("#dddddd"));

            }
        }
            else {

                // Varii.ct grows by one each time a row with an approver is bound, including each
                // rebind of the same row.
                Varii.ct = Varii.ct+1;
                holder.approveButton.setText("Approved");
                holder.approveButton.setEnabled(false);
                holder.approveButton.setBackgroundColor(Color.parseColor("#247209"));


            }
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String url = Varii.URL1+"Scanner/"+image.getPETTY_DOC_FILE();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Combined with NEW_TASK, CLEAR_TASK makes the app that handles the URL
                        // start in a fresh task; NEW_TASK is also required because context may not
                        // be an Activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }catch(Exception ex)
                    {
                        Varii.p(context,""+ex);
                    }
                }
            });
            holder.approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is sent only when Varii.st is "1"; any other value shows the
                    // branch-level message and leaves the button as it was.
                    if(Varii.st.equals("1")) {
                        // The request runs on its own thread and the button is set on the main one.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // approve blocks on network I/O until the whole reply is read,
                                // which is why it runs here and not on the main thread.
                                final boolean approved = approve(image.getPETTY_DOC_NO(),image.getPETTY_ID());
                                // post queues the restyling onto the UI thread, since views may
                                // only be changed there.
                                holder.approveButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(approved)
                                        {
                                            holder.approveButton.setEnabled(false);
                                            holder.approveButton.setText("Approved");
                                            holder.approveButton.setBackgroundColor(Color.parseColor("#247209"));
                                        }
                                        else
                                        {
                                            // On failure the button returns to its enabled blue
                                            // look, so the user can press it again.
                                            holder.approveButton.setText("Approve");
                                            holder.approveButton.setEnabled(true);
                                            holder.approveButton.setBackgroundColor(Color.parseColor("#55ceff"));
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                    else
                        Varii.p(context,"Voucher is Not Approved By Branch Level");
                }
            });
            //Loading Main image
            if(image.getPETTY_DOC_FILE().contains(".pdf"))
                Picasso.with(context).load(R.drawable.pdfi).into(holder.iconView);
else
                Picasso.with(context).load(Varii.URL1+"Scanner/"+image.getPETTY_DOC_FILE()).into(holder.iconView);
        }
        catch (Exception ex)
        {
            // Any exception during binding shows its text as a long toast, and the row keeps
            // whatever was set before the failure.
            Toast.makeText(this.context,""+ex,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return this.item.size();
    }
    /**
     * Sends a GET to Varii.URL plus "ApproveDocs.ashx" with pid, ptid and the URL-encoded user
     * from the "DDRC" preferences. It returns true only when the reply text contains "Success". id
     * and ptid go into the query unencoded. Any exception returns false, including the one
     * HttpURLConnection raises from getInputStream on an HTTP error status.
     */
    public boolean approve(String id,String ptid)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        SharedPreferences pref = context.getSharedPreferences("DDRC", Context.MODE_PRIVATE);
        String user = pref.getString("User", "");
        String url = Varii.URL+"ApproveDocs.ashx?pid="+id+"&user="+URLEncoder.encode(user)+"&ptid="+ptid ;
        try {
            URL url2 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();

            // Allow Inputs & Outputs.
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            // Set HTTP method to GET.
            conn.setRequestMethod("GET");

            // Set HTTP Request Headers.
            conn.setRequestProperty("Connection", "Keep-Alive");

            int serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();

            InputStream is = conn.getInputStream();
            int ch;
            StringBuffer b =new StringBuffer();
            // Each byte becomes one char, so only single-byte characters come through intact;
            // "Success" is ASCII, so the check below still works.
            while( ( ch = is.read() ) != -1 ){
                b.append( (char)ch );
            }
            is.close();
            conn.disconnect();
            String resMsg = b.toString();
            Varii.p(context,resMsg);
            if(resMsg.contains("Success"))
                return true;
            else
                return false;
        }catch(Exception ex)
        {
            return  false;
        }
    }
}
