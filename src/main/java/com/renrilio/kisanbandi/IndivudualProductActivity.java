/*
 * Shows one product fetched from the backend and lets the user add it to the cart or toggle it on
 * a wishlist. onCreate picks a session id (the stored user id when logged in, otherwise the
 * device's ANDROID_ID), starts getProduct and then wires the buttons. getProduct's callback fills
 * the views, sets the wishlist checkbox and chooses which of the two cart buttons is shown. It
 * also overwrites the price and seller id fields that addtocart later sends along with the
 * quantity from the +/- field. Each request builds its own Retrofit client, and its callbacks run
 * on the main thread and update the views directly.
 */
package com.renrilio.kisanbandi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrilio.kisanbandi.Activity.NointernetActivity;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.InsertCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.StatusResponse;
import com.renrilio.kisanbandi.module.Resbonse.ViewProductResponse;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dmax.dialog.SpotsDialog;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IndivudualProductActivity extends AppCompatActivity {

    ImageView product_img;
    TextView product_name, product_description, product_price, measurement, measure, grade, dispatch;
    ScrollView layout;
    Button add_to_cart, alreadyadded;
    String Product_id;
    ImageView back, increment, decrement;
    LinearLayout rel1, layout1, layout2, layout12;
    EditText count;
    /**
     * Sent as the user id on every request; it is set once in onCreate and stays empty until then.
     */
    String Session_id = "";
    List<ViewProductResponse.ProductDetail> details;
    String Produ_code;
    String Lang, Lat;
    /**
     * str_price and str_seller_id start from the intent extras and are replaced with the server's
     * values once the product loads, so an add to cart after loading sends the server's price and
     * seller.
     */
    String str_price= "", str_seller_id = "", str_cart_available = "", str_measurement = "";
    boolean login;
    /**
     * Progress dialog shown by getProduct; both its success and failure paths dismiss it.
     */
    AlertDialog dialog;
    CheckBox wishlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indivudual_product);

        Produ_code = getIntent().getStringExtra("product_code");
        Product_id = getIntent().getStringExtra("product_id");
        str_price = getIntent().getStringExtra("Price");
        str_seller_id = getIntent().getStringExtra("Sellerid");
        str_cart_available = getIntent().getStringExtra("Cartavailable");
        str_measurement = getIntent().getStringExtra("measurement");

        // The stored Login flag decides which id stands for the user in all the requests below.
        login = Sharedpreference.getBoolen(getApplicationContext(), "Login");
        if (login) {
            Session_id = Sharedpreference.getStringValue(getApplicationContext(), "User_Id");

        } else {
            // A guest has no stored user id, so the device's ANDROID_ID is sent in its place.
            Session_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        }
        // The request starts before the views below are looked up. This works because Retrofit
        // delivers the callback on the main thread, which cannot happen until onCreate has
        // returned and every view field is assigned.
        getProduct(Product_id, Session_id);

        alreadyadded = findViewById(R.id.alreadyadded);
        add_to_cart = findViewById(R.id.add_to_cart);
        measurement = findViewById(R.id.in_pro_mesurment);
        measure = findViewById(R.id.measure);
        back = findViewById(R.id.back);
        grade = findViewById(R.id.grade);
        dispatch= findViewById(R.id.dispatch);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wishlist = findViewById(R.id.wishlist);
        Lat = Sharedpreference.getStringValue(this,"Lat");
        Lang = Sharedpreference.getStringValue(this,"Lang");

        layout1 = findViewById(R.id.layout1);
        add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity is refused with a toast. Otherwise the text is sent as it
                // stands, together with the current price and seller fields and an empty datafrom.
                if (count.getText().length() != 0) {
                    String str_price_qnt = count.getText().toString();


                    addtocart(Lat, Lang, Session_id, Product_id, str_price_qnt,str_price, str_seller_id, "");

                } else {
                    Toast.makeText(getApplicationContext(), "Add minimum Qty", Toast.LENGTH_SHORT).show();
                }

            }
        });
        alreadyadded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are passed on under the keys Lat and Long.
                Intent intent = new Intent(getApplicationContext(), MyCartActivity.class);
                intent.putExtra("Lat",Lat);
                intent.putExtra("Long",Lang);
                startActivity(intent);
            }
        });
        product_img = findViewById(R.id.in_product_image);

        product_price = findViewById(R.id.in_pro_price);
        product_name = findViewById(R.id.in_pro_name);

        product_description = findViewById(R.id.in_pro_desc);
        decrement = findViewById(R.id.decrement);
        increment = findViewById(R.id.increment);
        count = findViewById(R.id.count);
        increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 0, so the first tap gives 1. Taps stop at 10: 9 becomes
                // 10, and 10 stays 10.
                int counts = count.getText().length() == 0 ? 0 : Integer.parseInt(count.getText().toString());
                if (counts < 10) {
                    counts++;
                    count.setText(String.valueOf(counts));
                }


            }
        });
        decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int counts = count.getText().length() == 0 ? 0 : Integer.parseInt(count.getText().toString());
                // The count never drops below 1: 2 becomes 1, while 1, or an empty field read as
                // 0, is left unchanged.
                if (counts > 1) {
                    counts--;
                    count.setText(String.valueOf(counts));
                }
            }
        });
        wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the checkbox has already flipped, so
                // checked means the user has just asked to add the product.
                if (wishlist.isChecked()){
                    addwishlist(Session_id,Product_id);
                }else{
                    removewishlist(Session_id,Product_id);
                }
            }
        });
    }

    public void getProduct(String product_id, String session_id) {
        // Built here rather than in onCreate, so every call shows a fresh dialog that the callback
        // then dismisses.
        dialog = new SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom).build();
        dialog.show();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(logging).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl("https://www.agromart.example/Backend/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api restInterfaces = retrofit.create(Api.class);
        Call<ViewProductResponse> call = restInterfaces.getproductdetails(session_id, product_id);
        call.enqueue(new Callback<ViewProductResponse>() {
            @Override
            public void onResponse(Call<ViewProductResponse> call, Response<ViewProductResponse> response) {
                dialog.dismiss();
                // A null body goes to onFailure, which dismisses the dialog and shows the error
                // toast. A body whose status is not success only dismisses the dialog and leaves
                // the views as they were.
                if (response.body() != null) {
                    if (response.body().getStatus().equals("success")) {
                        details = response.body().getProductDetails();
                        // Only the first entry of the product details list is read, for every
                        // field below.
                        product_price.setText(response.body().getProductDetails().get(0).getSellingPrice());
                        product_name.setText(response.body().getProductDetails().get(0).getProdName());
                        product_description.setText(response.body().getProductDetails().get(0).getProdDetail());
                        // Keeping these two values lets a later addtocart send the loaded price
                        // and seller instead of the intent extras.
                        str_seller_id = response.body().getProductDetails().get(0).getSellerId();
                        str_price = response.body().getProductDetails().get(0).getSellingPrice();

                        String url = response.body().getProductDetails().get(0).getProdImageurl();
                        Glide.with(IndivudualProductActivity.this).load(url).into(product_img);
                        grade.setText(response.body().getProductDetails().get(0).getGrade());
                        dispatch.setText(response.body().getProductDetails().get(0).getDispatchDays());

                        measurement.setText(response.body().getProductDetails().get(0).getMeasurement_name());
                        // The same measurement name is shown twice, once bare and once as the unit
                        // after the price, e.g. "per kg".
                        measure.setText("per " + response.body().getProductDetails().get(0).getMeasurement_name());

                        // A wishlist status of "1", in any case, checks the box. setChecked does
                        // not fire the click listener, so restoring the state sends no wishlist
                        // request.
                        if(response.body().getProductDetails().get(0).getWishlistStatus().equalsIgnoreCase("1")){
                            wishlist.setChecked(true);
                        }else{
                            wishlist.setChecked(false);
                        }

                        // A cart status of "1" means the product is already in the cart. The add
                        // button is then hidden and the button that opens MyCartActivity is shown
                        // instead.
                        if(response.body().getProductDetails().get(0).getCartStatus().equalsIgnoreCase("1")){
                            alreadyadded.setVisibility(View.VISIBLE);
                            add_to_cart.setVisibility(View.GONE);
                        }else{
                            alreadyadded.setVisibility(View.GONE);
                            add_to_cart.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ViewProductResponse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addtocart(String lat,String lang,String session_id, String product_id, String quantity, String price, String str_seller_id, String datafrom) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(logging).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl("https://www.agromart.example/Backend/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api restInterfaces = retrofit.create(Api.class);
        Call<InsertCartResbonse> call = restInterfaces.inserttocart(lat,lang,session_id, product_id, quantity, price,str_seller_id,datafrom);
        call.enqueue(new Callback<InsertCartResbonse>() {
            @Override
            public void onResponse(Call<InsertCartResbonse> call, Response<InsertCartResbonse> response) {
                // On success the buttons switch just as when the product loads already in the
                // cart. A non-success or empty body changes nothing and shows no message.
                if (response.body() != null && response.body().getStatus().equals("success")) {
                    // Sets the Insert_Cart flag in shared preferences so that other screens can
                    // read that an item was added.
                    Sharedpreference.storeBooleanValue(getApplicationContext(), "Insert_Cart", true);
                    alreadyadded.setVisibility(View.VISIBLE);
                    add_to_cart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<InsertCartResbonse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume; the no-internet screen opens on top of this activity, which
        // stays on the back stack.
        if (!ConnectivityReceiver.isConnected()) {
            Intent intent = new Intent(getApplicationContext(), NointernetActivity.class);
            startActivity(intent);
        }
    }
    public void removewishlist(String user_id, String product_id) {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(logging);
        // Lenient parsing lets Gson accept slightly malformed JSON in the status response.
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder().client(client)
                .baseUrl("https://www.agromart.example/Backend/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        Api backendservice = retrofit.create(Api.class);
        Call<StatusResponse> call = backendservice.removewishlist(user_id, product_id);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // Only a body with success status gives feedback; any other body leaves the
                // checkbox as the user set it, with no message.
                if (response.body() != null && response.body().getStatus().equals("success")) {
                    Toast.makeText(getApplicationContext(), "Removed From Wishlist", Toast.LENGTH_SHORT).show();


                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // the server kept the wishlist as it was
                wishlist.toggle();
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void addwishlist(String user_id, String product_id) {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(logging);
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder().client(client)
                .baseUrl("https://www.agromart.example/Backend/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        Api backendservice = retrofit.create(Api.class);
        Call<StatusResponse> call = backendservice.addtowishlist(user_id, product_id);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // Same handling as removewishlist, for the add request.
                if (response.body() != null && response.body().getStatus().equals("success")) {
                    Toast.makeText(getApplicationContext(), "Added to Wishlist", Toast.LENGTH_SHORT).show();


                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // the server kept the wishlist as it was
                wishlist.toggle();
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
