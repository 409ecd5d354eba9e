/*
 * Screen whose bRegisterForm button opens MainActivity, the registration form;
 * RegistrationServiceTest reaches this screen by pressing back on MainActivity and checks that
 * round trip.
 */
package com.selteza.cgmarathon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class SignInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        Button bRegisterForm = (Button) findViewById(R.id.bRegisterForm);
        bRegisterForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignInActivity.this, MainActivity.class));
            }
        });
    }
}
