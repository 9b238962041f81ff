/*
 * Shows the items being checked out with their total, and runs payment as three chained requests.
 * onCreate loads the checkout items, which fills Checkoutlist, total and quantity. Pressing pay
 * creates a payment order for that total, and the order reply is passed to placeorder, which
 * records the order with the stored id, the checkout ids and the totals. A "success" from
 * placeorder opens OrderdetailsActivity and closes this screen. The progress dialog opened in
 * getorderid stays up through both later requests until placeorder's callback or a failure
 * dismisses it.
 */
package com.renrilio.kisanbandi.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Adapter.FinalProductcheckingAdapter;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Request.OrderidRequest;
import com.renrilio.kisanbandi.module.Resbonse.CheckoutpayResponse;
import com.renrilio.kisanbandi.module.Resbonse.OrderidResponse;
import com.renrilio.kisanbandi.module.Resbonse.PlaceorderResponse;

import java.util.ArrayList;
import java.util.List;

import dmax.dialog.SpotsDialog;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaymentProceedActivity extends AppCompatActivity {
    RecyclerView product_list;
    TextView totalamount;
    Button pay;
    /**
     * Set in getorderid and dismissed in the callbacks of getorderid or placeorder, so it is
     * assigned before either request is sent.
     */
    AlertDialog dialog;
    /**
     * Holds the value of the "User_Id" preference. It is sent both to fetch the checkout items and
     * to place the order.
     */
    String Session_id = "";
    /**
     * The checkout ids, total and quantity are filled by getcheckoutpay and read later by
     * getorderid and placeorder. Pressing pay before the item reply arrives would use a total of
     * zero and an empty list.
     */
    ArrayList<String> Checkoutlist = new ArrayList<>();
    double total = 0;
    int quantity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_proceed);
        product_list = findViewById(R.id.pay_product_list);
        product_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        totalamount = findViewById(R.id.pay_total);
        pay = findViewById(R.id.pay_now);
        Session_id = Sharedpreference.getStringValue(PaymentProceedActivity.this, "User_Id");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getorderid();
            }
        });
        getcheckoutpay(Session_id);
    }

    public void getcheckoutpay(String id) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl("https://www.farmcart.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<CheckoutpayResponse> call = api.getallcheckoutpay(id);
        call.enqueue(new Callback<CheckoutpayResponse>() {
            @Override
            public void onResponse(Call<CheckoutpayResponse> call, Response<CheckoutpayResponse> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    List<CheckoutpayResponse.CheckoutProdDetail> details = response.body().getCheckoutProdDetails();
                    // The shared values are reset before summing, so a repeated reply replaces
                    // them instead of adding to them.
                    Checkoutlist.clear();
                    total = 0;
                    quantity = 0;
                    for (int i = 0; i < details.size(); i++) {
                        Checkoutlist.add(details.get(i).getCheckoutId());
                        // Price and quantity arrive as strings and are parsed here. For items
                        // priced "40" with quantity "2" and "25.5" with quantity "1", total
                        // becomes 105.5 and quantity becomes 3.
                        total = total + Double.valueOf(details.get(i).getCartPrice()) * Double.valueOf(details.get(i).getCartQuantity());
                        quantity = quantity + Integer.parseInt(details.get(i).getCartQuantity());
                    }
                    product_list.setAdapter(new FinalProductcheckingAdapter(getApplicationContext(), details));
                    // String.valueOf on a double always shows a decimal part: 105.5 prints as
                    // "105.5" and 100 prints as "100.0".
                    totalamount.setText(String.valueOf(total));
                }
            }

            @Override
            public void onFailure(Call<CheckoutpayResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // creates the payment order; its capture is the payment gateway's part, which is not rebuilt
    public void getorderid() {
        // The dialog is shown before the request so the user sees progress while the order is
        // created; its look comes from the app's Custom style.
        dialog = new SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom).build();
        dialog.show();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl("https://api.farm-market.example/v1/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // The amount is sent in hundredths and rounded, so a total of 105.5 becomes 10550. The
        // receipt is "rcpt_" followed by the current time in milliseconds, which gives each press
        // its own receipt.
        Call<OrderidResponse> call = api.getorderid(new OrderidRequest((int) Math.round(total * 100), "INR", "rcpt_" + System.currentTimeMillis()));
        call.enqueue(new Callback<OrderidResponse>() {
            @Override
            public void onResponse(Call<OrderidResponse> call, Response<OrderidResponse> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // The dialog stays open here because placeorder's callbacks dismiss it.
                placeorder(response.body());
            }

            @Override
            public void onFailure(Call<OrderidResponse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void placeorder(OrderidResponse order) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl("https://www.farmcart.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // Checkout ids are joined with commas, for example "c1,c2", and the total is sent as text
        // twice; the other fixed strings are passed as they stand.
        Call<PlaceorderResponse> call = api.orderplace(Session_id, order.getId(), order.getReceipt(), order.getStatus(), "online", "",
                TextUtils.join(",", Checkoutlist), "0", "0", String.valueOf(total), String.valueOf(quantity), String.valueOf(total));
        call.enqueue(new Callback<PlaceorderResponse>() {
            @Override
            public void onResponse(Call<PlaceorderResponse> call, Response<PlaceorderResponse> response) {
                // Dismissed before the reply is checked, so every outcome of placeorder closes the
                // dialog.
                dialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    Intent intent = new Intent(PaymentProceedActivity.this, OrderdetailsActivity.class);
                    // The extras give OrderdetailsActivity the placed order's id and a "reload"
                    // value of "home". finish then removes this screen, so back does not return to
                    // the paid checkout.
                    intent.putExtra("reload", "home");
                    intent.putExtra("orderid", response.body().getOrderId());
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<PlaceorderResponse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
