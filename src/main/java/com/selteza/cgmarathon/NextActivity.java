/*
 * Shows the text passed in the RESPONSE extra with each comma turned into a line break, so an
 * answer such as "1,Ravi Kumar" appears as two lines.
 */
package com.selteza.cgmarathon;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class NextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);
        TextView tvRegistration = (TextView) findViewById(R.id.tvRegistration);
        tvRegistration.setText(getIntent().getStringExtra("RESPONSE").replace(",", "\n"));
    }
}
