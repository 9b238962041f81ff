/*
 * Gets the fine-location permission and then the user's last known position. It stores latitude
 * and longitude as strings under "Lat" and "Lang" in Sharedpreference, then moves on to
 * CategoryActivity and closes itself. checkPermission runs at creation and from the button. It
 * either reads the location at once or asks the system, whose answer comes back in
 * onRequestPermissionsResult. If the request is refused or no location is known, the user stays
 * here and can tap the button again.
 */
package com.renrilio.kisanbandi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renrilio.kisanbandi.Utils.Sharedpreference;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Tags this screen's permission request so its result can be told apart in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 1;
    Button allow;
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        allow = findViewById(R.id.allow_location);
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
        checkPermission();
    }

    private void checkPermission() {
        // If the permission is already granted, no dialog is shown and the screen moves on right
        // away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_LOCATION) {
            // The results array can be empty when the request is cancelled, so the length is
            // checked before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only called after the permission is known to be granted, which is why the lint check is
     * silenced here.
     */
    @SuppressLint("MissingPermission")
    private void getLocation() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location LocationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location LocationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location LocationPassive = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        Location location;
        // Providers are tried in order: GPS, then network, then passive. The first non-null
        // last-known fix wins, even if another provider's fix is newer.
        if (LocationGps != null) {
            location = LocationGps;
        } else if (LocationNetwork != null) {
            location = LocationNetwork;
        } else if (LocationPassive != null) {
            location = LocationPassive;
        } else {
            Toast.makeText(getApplicationContext(), "Can't Get Your Location", Toast.LENGTH_SHORT).show();
            return;
        }
        // Coordinates are saved as decimal strings, e.g. 18.52 becomes "18.52"; CategoryActivity
        // reads them back as strings.
        Sharedpreference.storeStringValue(getApplicationContext(), "Lat", String.valueOf(location.getLatitude()));
        Sharedpreference.storeStringValue(getApplicationContext(), "Lang", String.valueOf(location.getLongitude()));
        startActivity(new Intent(PermissionActivity.this, CategoryActivity.class));
        // Finishing removes this screen from the back stack, so Back from the category screen does
        // not come back here.
        finish();
    }
}
