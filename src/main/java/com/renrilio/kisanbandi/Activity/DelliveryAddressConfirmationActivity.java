/*
 * Lets the buyer pick one of their saved addresses before checkout. onCreate wires the confirm
 * button, then fetches the buyer's profile and turns each address in the reply into a radio button
 * in address_group, tagged with its address id. Pressing confirm sends the checked button's tag
 * with the user id, and a "success" reply opens CheckoutAcivity on top of this screen. A null body
 * or a network error in either request ends in an error toast.
 */
package com.renrilio.kisanbandi.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.BuyerProfileResponse;
import com.renrilio.kisanbandi.module.Resbonse.StatusResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DelliveryAddressConfirmationActivity extends AppCompatActivity {
    RadioGroup address_group;
    Button confirm;
    String User_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dellivery_address_confirmation);
        address_group = findViewById(R.id.address_group);
        confirm = findViewById(R.id.confirm_address);
        // Read before either request, so getaddress and the click handler both use the same id.
        User_id = Sharedpreference.getStringValue(DelliveryAddressConfirmationActivity.this, "User_Id");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked id is read at click time, so it reflects the user's latest choice.
                // findViewById finds the button because each one got a generated id before it was
                // added to the group.
                RadioButton selected = findViewById(address_group.getCheckedRadioButtonId());
                assignaddress(User_id, (String) selected.getTag());
            }
        });
        // Called after the listener is set; the address buttons only appear once the profile reply
        // arrives.
        getaddress(User_id);
    }

    public void getaddress(String user_id) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // Uses the profile request, and only the address details of its reply are used here.
        Call<BuyerProfileResponse> call = api.getprofileDetails(user_id);
        call.enqueue(new Callback<BuyerProfileResponse>() {
            @Override
            public void onResponse(Call<BuyerProfileResponse> call, Response<BuyerProfileResponse> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    for (BuyerProfileResponse.AddressDetail detail : response.body().getAddressDetails()) {
                        RadioButton button = new RadioButton(DelliveryAddressConfirmationActivity.this);
                        // A RadioGroup tracks its checked child by view id, so each button needs a
                        // unique id for single-choice behaviour and for the lookup in the confirm
                        // handler.
                        button.setId(View.generateViewId());
                        // The tag carries the address id that assignaddress sends; the click
                        // handler casts it back to String.
                        button.setTag(detail.getBuyersAddressId());
                        button.setText(detail.getFullAddress());
                        // The child count is zero only for the first button added, so only that
                        // one is checked. With three addresses, the first is preselected and the
                        // other two start unchecked.
                        button.setChecked(address_group.getChildCount() == 0);
                        address_group.addView(button);
                    }
                    // Confirm is made visible only when at least one address was added. With none,
                    // its visibility stays as the layout set it.
                    if (address_group.getChildCount() > 0) {
                        confirm.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BuyerProfileResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void assignaddress(String user_id, String address_id) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<StatusResponse> call = api.assignaddress(user_id, address_id);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    // This activity is not finished, so pressing back from checkout returns here.
                    startActivity(new Intent(DelliveryAddressConfirmationActivity.this, CheckoutAcivity.class));
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
