/*
 * Turns three menu layouts on or off by the "cat" code stored at login and copies that code into
 * Varii.cat. The click handlers start other screens, setting Varii.status or a "ty" extra first,
 * and logout clears the stored login before returning to MainActivity.
 */
package com.dratevel.edocs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class MainHome extends AppCompatActivity {
    LinearLayout edLayout;
    LinearLayout apLayout;
    LinearLayout colLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_home);
            edLayout = findViewById(R.id.edl) ;
            apLayout = findViewById(R.id.apl) ;
            colLayout = findViewById(R.id.col) ;
            SharedPreferences shared = getSharedPreferences("DDRC", Context.MODE_PRIVATE);
            user = (shared.getString("User", ""));
            String cat = (shared.getString("cat", ""));
            Varii.cat=cat;
            // Only "9" and "3" restrict; any other code, including a missing one read as "",
            // leaves all three layouts enabled.
            if(cat.equals("9")){
                edLayout.setEnabled(false);
                apLayout.setEnabled(true);
                colLayout.setEnabled(true);
            }
            else if(cat.equals("3")){
                edLayout.setEnabled(true);
                apLayout.setEnabled(false);
                colLayout.setEnabled(false);
            }else{
                edLayout.setEnabled(true);
                apLayout.setEnabled(true);
                colLayout.setEnabled(true);
            }

        } catch (Exception e) {
            Varii.p(this, e.getMessage());
        }
    }

    /**
     * Clearing every preference removes "User", so MainActivity's onCreate stays on the login form
     * instead of forwarding; FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
     * MainActivity.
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

    /**
     * clasro and cer differ only in the Varii.status they set, "pen" or "st", which is written
     * before the activity starts.
     */
    public void clasro(View v) {
        Varii.status="pen";
        Intent intent = new Intent(getApplicationContext(), ChooseHospital.class);
        startActivity(intent);
    }

    public void cer(View v) {
        Intent intent;
        intent = new Intent(this, ChooseHospital.class);
        Varii.status = "st";
        startActivity(intent);
    }

    public void doc(View v) {
        // Opens Home with ty set to "exp", as NewHome.apr does.
        Intent intent = new Intent(getApplicationContext(), Home.class);
        intent.putExtra("ty", "exp");
        startActivity(intent);
    }
    public void inc(View v) {
        Intent intent = new Intent(getApplicationContext(), IncomeDetails.class);
        startActivity(intent);
    }
}
