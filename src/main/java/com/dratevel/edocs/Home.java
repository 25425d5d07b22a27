/*
 * Shows the signed-in user's name and branch from the "DDRC" preferences. It also turns groups of
 * controls on or off by the stored "cat" value, which it copies into Varii.cat for
 * ImageViewAdapter to read. The remaining methods are click handlers: pro opens FileUpload, dt
 * opens SetDate, and onActivityResult writes the picked text into the date field. go stores that
 * text in Varii.dt and opens RmHome or ListBranchIncome depending on the "ty" extra. cer clears
 * every stored preference and returns to MainActivity.
 */
package com.dratevel.edocs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Home extends AppCompatActivity {
    String  user;
     EditText dateField;
     TextView nameText,branchText;
     GridLayout tileGrid;
LinearLayout rmPanel;
Button approveButton;
ImageView approveIcon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        SharedPreferences pref = getSharedPreferences("DDRC", MODE_PRIVATE);
        approveIcon=findViewById(R.id.bt1);
         // Both reads default to empty, so with no saved login the name is blank and cat matches
         // none of the listed values, which leads to the final else branch below.
         user = pref.getString("User", "");
        String cat = pref.getString("cat", "");
        Varii.cat=cat;
        nameText=findViewById(R.id.nm);
        branchText=findViewById(R.id.br);
        nameText.setText(user);
        branchText.setText(pref.getString("br",""));
        dateField=findViewById(R.id.dt);
        tileGrid=findViewById(R.id.gu);
        rmPanel=findViewById(R.id.rm);
        approveButton=findViewById(R.id.bta);
        //Enabling Parts
        if(cat.equals("1")||cat.equals("2")||cat.equals("5")) {
            // Categories "1", "2" and "5" get every control: all children of both groups plus both
            // approve views.
            Enablechild(rmPanel,true);
            Enablechild(tileGrid,true);
            approveIcon.setEnabled(true);
            approveButton.setEnabled(true);
        }
        else
        {
            // Category "4" keeps rmPanel and approveButton but disables the grid tiles and
            // approveIcon. Any other value, empty included, does the reverse: it disables rmPanel
            // and approveButton and leaves the grid and approveIcon on.
            if(cat.equals("4"))
            {
                Enablechild(tileGrid,false);
                approveButton.setEnabled(true);
                Enablechild(rmPanel,true);
                approveIcon.setEnabled(false);
            }
            else {
                Enablechild(rmPanel,false);
                Enablechild(tileGrid,true);
                approveIcon.setEnabled(true);
                approveButton.setEnabled(false);

            }

        }

    }
    public  void pro(View v)
    {
     startActivity(new Intent(getApplicationContext(),FileUpload.class));
    }
    /**
     * Only direct children are toggled; views nested inside a child keep their own enabled state,
     * and the layout itself is left as it is. The GridLayout overload below runs the same loop.
     */
    public  void Enablechild(LinearLayout layout,boolean enabled)
    {
        for(int j=0;j<layout.getChildCount();j++)
            layout.getChildAt(j).setEnabled(enabled);
    }
    public  void Enablechild(GridLayout layout,boolean enabled)
    {
        for(int j=0;j<layout.getChildCount();j++)
            layout.getChildAt(j).setEnabled(enabled);
    }
    public void cer(View v) {
        SharedPreferences pref = getSharedPreferences("DDRC", MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        // commit writes synchronously, so the cleared preferences are stored before the next
        // activity starts.
        ed.clear();
        ed.commit();
        AppState.getSingleInstance().setLoggingOut(true);

        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task, and finish removes this screen too, so Back does not return to Home.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();


    }

    public void dt(View v) {
        fill();
    }
    public void fill() {
        Intent myIntent = new Intent(this, SetDate.class);
        // Request code 2 is the value onActivityResult checks before taking the chosen date.
        startActivityForResult(myIntent, 2);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // If SetDate returns no Intent, getStringExtra throws inside this try and the date
            // field keeps its previous text.
            try {
                String c = data.getStringExtra("MESSAGE");
                dateField.setText(c);

            } catch (Exception ex) {

            }
        }
    }
    public void go(View v)
    {
        // "ty" comes from the Intent that started Home. "exp" opens RmHome, "income" opens
        // ListBranchIncome, and any other value leaves the user on this screen, though the date is
        // still stored first.
        String type=getIntent().getStringExtra("ty");
        Varii.dt=dateField.getText().toString();
        //Redirect
        if(type.equals("exp"))
        {
            startActivity(new Intent(getApplicationContext(),RmHome.class));
        }
        else {
            if(type.equals("income"))
            startActivity(new Intent(getApplicationContext(),ListBranchIncome.class));
        }
    }
}
