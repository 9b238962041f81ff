/*
 * Lists the buyer's current and past orders in two lists; each list has a text view shown in its
 * place when it has no entries. onCreate builds one API service and starts both requests at once.
 * Each request goes through showorders with its own list and empty-text pair, so the two replies
 * can arrive in either order without touching each other's views. onResume opens
 * NointernetActivity when ConnectivityReceiver.isConnected() reports false.
 */
package com.renrilio.kisanbandi.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Adapter.CurrentOrderAdapter;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.OrderdetailsResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrdersActivity extends AppCompatActivity {
    RecyclerView current_orders, past_orders;
    TextView current_empty, past_empty;
    String User_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        current_orders = findViewById(R.id.current_orders);
        past_orders = findViewById(R.id.past_orders);
        current_empty = findViewById(R.id.current_empty);
        past_empty = findViewById(R.id.past_empty);
        // Each RecyclerView needs its own layout manager, since one instance cannot serve two
        // lists.
        current_orders.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        past_orders.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        User_id = Sharedpreference.getStringValue(OrdersActivity.this, "User_Id");
        // A single service instance serves both order requests.
        Api api = getapi();
        showorders(api.getorderdetails(User_id), current_orders, current_empty);
        showorders(api.getpastorderdetails(User_id), past_orders, past_empty);
    }

    /**
     * Builds a Retrofit service whose client logs full bodies and whose replies are decoded with
     * Gson.
     */
    public Api getapi() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.agrocart.example/Agrocart/").addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(Api.class);
    }

    /**
     * Enqueues the given call and, on a "success" reply, fills the given list or shows the given
     * empty view; the other list and its empty view are left alone.
     */
    public void showorders(Call<OrderdetailsResponse> call, final RecyclerView list, final TextView empty) {
        call.enqueue(new Callback<OrderdetailsResponse>() {
            @Override
            public void onResponse(Call<OrderdetailsResponse> call, Response<OrderdetailsResponse> response) {
                // A null body (a non-2xx or empty reply) goes to onFailure with a null throwable,
                // so it shows the same toast as a network error. A status other than "success"
                // leaves both views as they were.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    // An empty order list hides the RecyclerView and shows the empty text. A
                    // non-empty list does the opposite and sets a new CurrentOrderAdapter,
                    // replacing any earlier one.
                    if (response.body().getOrderDetails().size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        list.setAdapter(new CurrentOrderAdapter(OrdersActivity.this, response.body().getOrderDetails()));
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderdetailsResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ConnectivityReceiver.isConnected()) {
            startActivity(new Intent(OrdersActivity.this, NointernetActivity.class));
        }
    }
}
