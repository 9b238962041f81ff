/*
 * Shows a splash layout for 30 seconds, then opens PermissionActivity when the stored latitude is
 * empty or CategoryActivity otherwise, and finishes. Tapping the root layout instead opens the
 * seller registration page in WebviewActivity and cancels the timed move. onDestroy also cancels
 * it, so it cannot fire after the screen is gone. At start it resets the refreshstatus flag and
 * subscribes the device to the all messaging topic.
 */
package com.renrilio.kisanbandi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrilio.kisanbandi.Activity.WebviewActivity;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashScreenActivity extends AppCompatActivity implements View.OnClickListener {
    ConstraintLayout constraintLayout;
ImageView im,im2;
Handler handler = new Handler();
Runnable callCategoryRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        constraintLayout = findViewById(R.id.rootlayout);
        constraintLayout.setOnClickListener(this);
        im2=findViewById(R.id.imageView);
        im=findViewById(R.id.imageView2);
        Sharedpreference.storeBooleanValue(getApplicationContext(), "refreshstatus",false);
     final   String Lat = Sharedpreference.getStringValue(getApplicationContext(), "Lat");
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        callCategoryRunnable = new Runnable() {
            @Override public void run() {
                // An empty stored latitude sends the user to the permission screen first.
                if(Lat.length()==0){
                    Intent i = new Intent(SplashScreenActivity.this, PermissionActivity.class);
                    startActivity(i);
                }else {
                    Intent i = new Intent(SplashScreenActivity.this, CategoryActivity.class);
                    startActivity(i);
                }
                finish();
            }
        };
        // 30000 ms is 30 seconds; the Handler was created on the main thread, so the runnable runs
        // there.
        handler.postDelayed(callCategoryRunnable, 30000);




    }

    @Override
    public void onClick(View view) {

        Intent intent2 = new Intent(getApplicationContext(), WebviewActivity.class);
        intent2.putExtra("url","https://www.farmcart.example/farmcartseller/Registration");
        startActivity(intent2);
        // The splash screen is not finished after a tap, so backing out of the web page returns
        // here with no timer pending.
        handler.removeCallbacks(callCategoryRunnable);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(callCategoryRunnable);
        super.onDestroy();
    }
}
