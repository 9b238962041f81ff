/*
 * Lets a buyer ask for a product by a later date. The submit button checks the three fields and,
 * once all are filled, posts them with the stored user id. A "success" reply shows a toast and
 * closes the screen. A null body or a network error shows an error toast and keeps what was typed,
 * while a reply with any other status does nothing. onResume opens NointernetActivity when
 * ConnectivityReceiver.isConnected() reports false.
 */
package com.renrilio.kisanbandi.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.StatusResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BuylaterActivity extends AppCompatActivity {
    EditText product_name, description, date;
    Button submit;
    String User_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buylater);
        product_name = findViewById(R.id.buylater_product_name);
        description = findViewById(R.id.buylater_description);
        date = findViewById(R.id.buylater_date);
        submit = findViewById(R.id.buylater_submit);
        // Read once in onCreate, so a later change to the stored id is not seen by this screen.
        User_id = Sharedpreference.getStringValue(BuylaterActivity.this, "User_Id");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so a field holding only spaces counts as empty and the
                // values sent carry no outer whitespace.
                String name = product_name.getText().toString().trim();
                String desc = description.getText().toString().trim();
                String day = date.getText().toString().trim();
                // Fields are checked in order and only the first empty one gets an error mark.
                // With name and date both empty, only the name field is flagged. The request is
                // sent only when all three are filled.
                if (name.isEmpty()) {
                    product_name.setError("Enter product name");
                } else if (desc.isEmpty()) {
                    description.setError("Enter description");
                } else if (day.isEmpty()) {
                    date.setError("Enter date");
                } else {
                    addbuylater(User_id, name, desc, day);
                }
            }
        });
    }

    public void addbuylater(String user_id, String name, String desc, String day) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<StatusResponse> call = api.addbuylater(user_id, name, desc, day);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // A null body means a non-2xx or empty reply; it goes through onFailure with a
                // null throwable, so the user sees the same toast as for a network error.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    Toast.makeText(getApplicationContext(), "Request Sent", Toast.LENGTH_SHORT).show();
                    // Retrofit delivers this callback on the main thread, so finish can run here,
                    // and the screen closes only after the server confirms the request.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ConnectivityReceiver.isConnected()) {
            startActivity(new Intent(BuylaterActivity.this, NointernetActivity.class));
        }
    }
}
