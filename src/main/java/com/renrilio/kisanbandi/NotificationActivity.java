/*
 * Loads the logged-in user's notifications from the server and shows them in a list, or a no-data
 * layout when the list is empty. onCreate reads the stored User_Id and calls getnotificationlist,
 * whose callback decides which of the two views is visible.
 */
package com.renrilio.kisanbandi;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Adapter.NotificationlistAdapter;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.NotificationlistResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationActivity extends AppCompatActivity {
    TextView title, message;
    String str_title = "", str_message = "";
    RecyclerView notificationlist;
    String Session_id = "";
    LinearLayout nodata ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        title = findViewById(R.id.title);
        nodata = findViewById(R.id.nodata);
        message = findViewById(R.id.content);
        // Only the stored user id is used; unlike the cart, there is no device-id fallback for
        // guests.
        Session_id = Sharedpreference.getStringValue(NotificationActivity.this,"User_Id");
        notificationlist = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        notificationlist.setLayoutManager(linearLayoutManager);
        getnotificationlist(Session_id);
    }
    /**
     * Builds a fresh OkHttp client with body logging and a Gson Retrofit instance for each call,
     * and fetches asynchronously.
     */
    public void getnotificationlist(String Session_id){
        HttpLoggingInterceptor interceptor =new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient =new  OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit =new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api =retrofit.create(Api.class);
        Call<NotificationlistResponse> call = api.getnotificationlist(Session_id);
        call.enqueue(new Callback<NotificationlistResponse>() {
            @Override
            public void onResponse(Call<NotificationlistResponse> call, Response<NotificationlistResponse> response) {
                // A missing body is treated as a failure and only shows a toast; the views keep
                // their layout defaults.
                if(response.body() == null){
                    onFailure(call, null);
                }else if(response.body().getStatus().equals("success")){
                    if(response.body().getNotificationDetails().size()==0){
                        nodata.setVisibility(View.VISIBLE);
                        notificationlist.setVisibility(View.GONE);
                    }else {
                        nodata.setVisibility(View.GONE);
                        notificationlist.setVisibility(View.VISIBLE);
                        // An adapter is only created for a non-empty list; the empty case just
                        // swaps the visible views.
                        NotificationlistAdapter adapter = new NotificationlistAdapter(getApplicationContext(),response.body().getNotificationDetails());
                        notificationlist.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationlistResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
