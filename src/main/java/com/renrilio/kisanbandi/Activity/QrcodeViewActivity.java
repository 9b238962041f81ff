/*
 * Shows the activity_qrcode_view layout and does nothing else; any behaviour comes from that
 * layout.
 */
package com.renrilio.kisanbandi.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrilio.kisanbandi.R;

public class QrcodeViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_view);
    }
}
