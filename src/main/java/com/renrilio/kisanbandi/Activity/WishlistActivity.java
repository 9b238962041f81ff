/*
 * Shows the signed-in user's wishlist. On creation it reads the stored user id, fetches the list
 * from the shop server, and then either hands the items to WishlistAdapter or shows the
 * empty-state layout. The activity passes itself to the adapter as the Wishlistremove listener,
 * and each remove callback fetches the whole list again with the same stored id.
 */
package com.renrilio.kisanbandi.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Adapter.WishlistAdapter;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.Utils.Wishlistremove;
import com.renrilio.kisanbandi.module.Resbonse.WishlistResponse;

import dmax.dialog.SpotsDialog;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WishlistActivity extends AppCompatActivity implements Wishlistremove {

    RecyclerView wishlist;
    LinearLayout nodata;
    /**
     * Stays empty until onCreate reads it from preferences; remove reuses it so that a refetch
     * asks for the same user.
     */
    String User_id="";
    AlertDialog sp_dialog, dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);
        nodata= findViewById(R.id.nodata);
        wishlist= findViewById(R.id.wishlist);
        wishlist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        User_id = Sharedpreference.getStringValue(getApplicationContext(), "User_Id");
        getwishlist(User_id);
    }

    /**
     * Builds a fresh Retrofit client on every call and sends the request asynchronously. Retrofit
     * delivers the callbacks later on the main thread, so the spinner shown here stays up until
     * one of them dismisses it.
     */
    public void getwishlist(String user_id)
    {
        dialog = new SpotsDialog.Builder()

                .setContext(this)

                .setTheme(R.style.Custom)

                .build();

        dialog.show();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies of this call.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
        Api api = new Retrofit.Builder().client(client).baseUrl("https://www.farmstore.example/Shop/").addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        Call<WishlistResponse> call = api.getwishlistdata(user_id);
        call.enqueue(new Callback<WishlistResponse>() {
            @Override
            public void onResponse(Call<WishlistResponse> call, Response<WishlistResponse> response) {
                dialog.dismiss();
                // A missing body, as with a non-2xx status, goes down the failure path so the user
                // sees the same error toast; the throwable passed there is null.
                if (response.body() == null) {
                    onFailure(call, null);
                }
                else if (response.body().getWishlistDetails().size()==0)
                {
                    // An empty list hides the recycler and shows the placeholder layout instead.
                    nodata.setVisibility(View.VISIBLE);
                    wishlist.setVisibility(View.GONE);
                }
                else {
                    nodata.setVisibility(View.GONE);
                    // A new adapter replaces any earlier one, so a refetch after a removal redraws
                    // the whole list from the server's answer.
                    WishlistAdapter adapter = new WishlistAdapter(getApplicationContext(), response.body().getWishlistDetails(),WishlistActivity.this);
                    wishlist.setAdapter(adapter);
                }
                }

            @Override
            public void onFailure(Call<WishlistResponse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The adapter calls this after an item is removed; the flag is ignored and the list is
     * reloaded from the server instead of being edited in place.
     */
    @Override
    public void remove(boolean check) {

        getwishlist(User_id);

    }
}
