/*
 * Shows the payment screen by inflating the activity_payment layout when created, with no other
 * logic.
 */
package com.renrilio.kisanbandi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PaymentActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must run first so AppCompat sets up the window before content is
        // set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }
}
