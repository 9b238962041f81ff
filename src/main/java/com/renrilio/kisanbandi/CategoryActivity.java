/*
 * Main shopping screen. It hosts DashboardFragment and a cart icon. It reads the "Lat" and "Lang"
 * strings that PermissionActivity saved and passes them to MyCartActivity under the same extra
 * names. Each time the screen comes back to the front, it opens NointernetActivity if there is no
 * network.
 */
package com.renrilio.kisanbandi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrilio.kisanbandi.Activity.NointernetActivity;
import com.renrilio.kisanbandi.Fragments.DashboardFragment;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;
import com.renrilio.kisanbandi.Utils.Sharedpreference;

public class CategoryActivity extends AppCompatActivity {
    ImageView my_basket;
    String Lat, Lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Read once at creation; each is "" if nothing was stored under the key.
        Lat = Sharedpreference.getStringValue(CategoryActivity.this, "Lat");
        Lang = Sharedpreference.getStringValue(CategoryActivity.this, "Lang");
        // On recreation the fragment manager restores the dashboard itself. Adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dashboard_container, new DashboardFragment())
                    .commit();
        }
        my_basket = findViewById(R.id.cart_icon);
        my_basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CategoryActivity.this, MyCartActivity.class);
                i.putExtra("Lat", Lat);
                i.putExtra("Lang", Lang);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume, not onCreate, so the check repeats when the user returns from any
        // other screen, including the no-internet one.
        if (!ConnectivityReceiver.isConnected()) {
            Intent intent = new Intent(getApplicationContext(), NointernetActivity.class);
            startActivity(intent);
        }
    }
}
