/*
 * Lets the user pick a date and returns it to the caller as "day/month/year" in the "MESSAGE"
 * extra, then closes.
 */
package com.dratevel.edocs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

public class SetDate extends AppCompatActivity {
    DatePicker simpleDatePicker;
    Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_date);
        simpleDatePicker = findViewById(R.id.dtt);
        submit = findViewById(R.id.bdt);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String day = ""+simpleDatePicker.getDayOfMonth()+"/";
                // DatePicker months are zero-based, so one is added; the first month comes out as
                // "1/".
                String month = "" + (simpleDatePicker.getMonth() + 1)+"/";
                String year = ""+simpleDatePicker.getYear();
                Intent i = new Intent();
                String t = day+month+year;
                i.putExtra("MESSAGE",t );
                // The caller receives 2 as resultCode, not RESULT_OK.
                setResult(2,i);
                finish();
            }
        });

    }
}
