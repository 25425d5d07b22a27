/*
 * Builds a menu whose entries depend on the "cat" code saved at login: onCreate greys icons and
 * hides rows for codes "3", "9" and "4", then stores the code in Varii.cat. Each guarded click
 * handler checks Varii.cat again before starting its screen, so the greying is only visual and the
 * checks decide what opens. Codes "1" and "5" pass every check; a missing code, read as "", passes
 * none, leaving only the unguarded help1, abt and logout.
 */
package com.dratevel.edocs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class NewHome extends AppCompatActivity {
    ImageView logo;
    EditText dateField;
    LinearLayout row1, row2, row3;
    GridLayout grid;
    CardView card1, card2, card3, card4, card5, card6, card7, card8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_new_home);
            row1 = findViewById(R.id.q1);
            row2 = findViewById(R.id.q2);
            row3 = findViewById(R.id.q3);
            card1 = findViewById(R.id.l1);
            card2 = findViewById(R.id.l2);
            card3 = findViewById(R.id.l3);
            card4 = findViewById(R.id.l4);

            SharedPreferences shared = getSharedPreferences("DDRC", Context.MODE_PRIVATE);
            user = (shared.getString("User", ""));
            String cat = (shared.getString("cat", ""));
            icon1 = findViewById(R.id.t1);
            icon2 = findViewById(R.id.t2);
            icon4 = findViewById(R.id.t4);
            icon5 = findViewById(R.id.t5);
            icon7 = findViewById(R.id.t7);
            icon8 = findViewById(R.id.t8);

            // The three code blocks are separate ifs, but the codes differ, so at most one runs;
            // for "3", icon2, icon4, icon5 and icon8 turn grey and row2 is hidden.
            if(cat.equals("3")){
                icon2.setColorFilter(Color.GRAY);
                icon4.setColorFilter(Color.GRAY);
                icon5.setColorFilter(Color.GRAY);
                icon8.setColorFilter(Color.GRAY);
                row2.setVisibility(View.GONE);
            }
            if(cat.equals("9")){
                row1.setVisibility(View.GONE);
                row3.setVisibility(View.GONE);
                icon1.setColorFilter(Color.GRAY);
                icon2.setColorFilter(Color.GRAY);
                icon7.setColorFilter(Color.GRAY);
                icon8.setColorFilter(Color.GRAY);
            }
            if(cat.equals("4")){
                row2.setVisibility(View.GONE);
                icon1.setColorFilter(Color.GRAY);
                icon5.setColorFilter(Color.GRAY);
                icon4.setColorFilter(Color.GRAY);
                icon7.setColorFilter(Color.GRAY);
            }
            // Set last, so an exception in the lookups above leaves Varii.cat at its earlier
            // value, which the handlers then check.
            Varii.cat=cat;
        } catch (Exception e) {
            Varii.p(this, e.getMessage());
        }
    }

    /**
     * Clears the stored login so MainActivity shows its form again; if a MainActivity is still
     * below this screen, FLAG_ACTIVITY_CLEAR_TOP removes the screens above it, otherwise a new one
     * starts.
     */
    public void logout(View v) {
        SharedPreferences shared = getSharedPreferences("DDRC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.clear();
        editor.commit();
        AppState appState = AppState.getSingleInstance();
        appState.setLoggingOut(true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    String user;
    ImageView icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9;

    /**
     * Opens FileUpload for codes "3", "1" and "5"; for any other code the click does nothing.
     */
    public void fup(View v) {
        if (Varii.cat.equals("3") || Varii.cat.equals("1") || Varii.cat.equals("5")) {
            Intent intent = new Intent(getApplicationContext(), FileUpload.class);
            startActivity(intent);
        }
    }

    /**
     * apr and aprin both open Home but pass "exp" or "income" as ty; both allow codes "4", "1" and
     * "5".
     */
    public void apr(View v) {
        if (Varii.cat.equals("4") || Varii.cat.equals("1") || Varii.cat.equals("5")) {
            Intent intent = new Intent(getApplicationContext(), Home.class);
            intent.putExtra("ty", "exp");
            startActivity(intent);
        }
    }

    /**
     * col and sta allow "9", "1" and "5" and differ only in the Varii.status they set before
     * opening ChooseHospital.
     */
    public void col(View v) {
        if (Varii.cat.equals("9") || Varii.cat.equals("1") || Varii.cat.equals("5")) {
            Varii.status = "pen";
            Intent intent = new Intent(getApplicationContext(), ChooseHospital.class);
            startActivity(intent);
        }
    }

    public void sta(View v) {
        if (Varii.cat.equals("9") || Varii.cat.equals("1") || Varii.cat.equals("5")) {
            Varii.status = "st";
            Intent intent = new Intent(getApplicationContext(), ChooseHospital.class);
            startActivity(intent);
        }
    }

    /**
     * Sets Varii.status to "st" before opening IncomeDetails, for codes "3", "1" and "5".
     */
    public void inc(View v) {
        if (Varii.cat.equals("3") || Varii.cat.equals("1") || Varii.cat.equals("5")) {
            Varii.status = "st";
            Intent intent = new Intent(getApplicationContext(), IncomeDetails.class);
            startActivity(intent);
        }
    }
    public void aprin(View v) {
        if (Varii.cat.equals("4") || Varii.cat.equals("1") || Varii.cat.equals("5")) {
            Intent intent = new Intent(getApplicationContext(), Home.class);
            intent.putExtra("ty", "income");
            startActivity(intent);
        }
    }
    /**
     * Any exception from building or showing the help dialog is reported through Varii.p rather
     * than thrown.
     */
    public void help1(View v) {
        try {
            Help help = new Help(this, "  Document Uploader for Expense/Petty Cash ");
            help.show();
        } catch (Exception ex) {
            Varii.p(this, ex.getMessage());
        }
    }

    /**
     * Has no code check, so every user can open SetPermisions.
     */
    public void abt(View v) {
        Intent intent = new Intent(getApplicationContext(), SetPermisions.class);
        startActivity(intent);
    }

}
