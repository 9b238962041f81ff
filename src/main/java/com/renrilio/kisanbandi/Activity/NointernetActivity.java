/*
 * Shows a retry screen for a lost connection. The retry button closes this screen only when
 * ConnectivityReceiver reports a network, so the user returns to the screen below it. With no
 * network, it shows a toast and the user stays here.
 */
package com.renrilio.kisanbandi.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;

public class NointernetActivity extends AppCompatActivity {
    Button retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nointernet);
        retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to the screen that started this one. CategoryActivity checks the
                // connection again in its onResume.
                if (ConnectivityReceiver.isConnected()) {
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
