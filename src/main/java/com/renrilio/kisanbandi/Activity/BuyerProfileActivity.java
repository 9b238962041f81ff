/*
 * Shows the signed-in buyer's profile. onCreate binds four text views, reads the stored user id
 * and requests the profile; the reply's callback fills in the name, phone, email and the buyer's
 * saved addresses. onResume opens NointernetActivity whenever ConnectivityReceiver.isConnected()
 * reports false, both on first display and on each return to this screen.
 */
package com.renrilio.kisanbandi.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.BuyerProfileResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BuyerProfileActivity extends AppCompatActivity {
    TextView name, mobile, email, address;
    /**
     * Filled from the "User_Id" preference in onCreate before the request is sent; it is an empty
     * string until then.
     */
    String User_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_profile);
        name = findViewById(R.id.profile_name);
        mobile = findViewById(R.id.profile_mobile);
        email = findViewById(R.id.profile_email);
        address = findViewById(R.id.profile_address);
        User_id = Sharedpreference.getStringValue(BuyerProfileActivity.this, "User_Id");
        getprofile(User_id);
    }

    public void getprofile(String user_id) {
        // Each call builds its own client that logs whole request and response bodies, then a
        // Retrofit service that decodes replies with Gson.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<BuyerProfileResponse> call = api.getprofileDetails(user_id);
        call.enqueue(new Callback<BuyerProfileResponse>() {
            @Override
            public void onResponse(Call<BuyerProfileResponse> call, Response<BuyerProfileResponse> response) {
                // Retrofit gives a null body for a non-2xx or empty reply. That case goes to
                // onFailure with a null throwable, so it shows the same toast as a network error.
                // A reply whose status is not "success" changes nothing on screen.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    // Only the first buyer entry of the reply is shown.
                    name.setText(response.body().getBuyerDetails().get(0).getFullName());
                    mobile.setText(response.body().getBuyerDetails().get(0).getPhonenumber());
                    email.setText(response.body().getBuyerDetails().get(0).getEmail());
                    StringBuilder addresses = new StringBuilder();
                    // Addresses are joined with a blank line between them and none after the last.
                    // For "Street 1" and "Street 2" the text becomes "Street 1\n\nStreet 2", and
                    // an empty list leaves the field empty.
                    for (BuyerProfileResponse.AddressDetail detail : response.body().getAddressDetails()) {
                        if (addresses.length() > 0) {
                            addresses.append("\n\n");
                        }
                        addresses.append(detail.getFullAddress());
                    }
                    address.setText(addresses.toString());
                }
            }

            @Override
            public void onFailure(Call<BuyerProfileResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ConnectivityReceiver.isConnected()) {
            startActivity(new Intent(BuyerProfileActivity.this, NointernetActivity.class));
        }
    }
}
