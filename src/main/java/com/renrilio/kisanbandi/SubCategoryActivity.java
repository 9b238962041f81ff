/*
 * Lists the subcategories of one main category. The category name comes from the Main_Category
 * extra, or from the stored Category preference when the extra is missing, and is shown as the
 * title. The whole category list is fetched, and its submenus are filtered by that name into
 * parallel lists for the adapter. Each resume also checks connectivity and opens the no-internet
 * screen when offline.
 */
package com.renrilio.kisanbandi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Activity.NointernetActivity;
import com.renrilio.kisanbandi.Adapter.SubCategoryAdapter;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.CategoryResbonse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SubCategoryActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView title;
    String Main_Category;
    SubCategoryAdapter adapter;
    /**
     * name, image_url, subc_id and submenus are parallel lists: index i of each describes the same
     * submenu, since all four are appended together.
     */
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> image_url = new ArrayList<>();
    ArrayList<String> subc_id = new ArrayList<>();
    List<CategoryResbonse.Submenu> submenus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        Main_Category = getIntent().getStringExtra("Main_Category");
        if (Main_Category == null) {
            // Used when the intent carries no Main_Category extra.
            Main_Category = Sharedpreference.getStringValue(SubCategoryActivity.this, "Category");
        }
        title = findViewById(R.id.sub_category_title);
        title.setText(Main_Category);
        recyclerView = findViewById(R.id.sub_category_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        getSubCategory();
    }

    public void getSubCategory() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<CategoryResbonse> call = api.getcategory();
        call.enqueue(new Callback<CategoryResbonse>() {
            @Override
            public void onResponse(Call<CategoryResbonse> call, Response<CategoryResbonse> response) {
                if (response.body() == null) {
                    // A null body, which Retrofit gives for a non-2xx reply, is handled as a
                    // failure with a toast.
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    for (CategoryResbonse.Submenu submenu : response.body().getSubmenu()) {
                        // The match on the main category name is exact and case-sensitive: Fruits
                        // keeps a submenu whose maincName is Fruits but not one whose maincName is
                        // fruits. With no match, the lists stay empty and an empty adapter is set.
                        if (Main_Category.equals(submenu.getMaincName())) {
                            name.add(submenu.getSubcName());
                            image_url.add(submenu.getImgUrl());
                            submenus.add(submenu);
                            subc_id.add(submenu.getSubcId());
                        }
                    }
                    adapter = new SubCategoryAdapter(SubCategoryActivity.this, name, image_url, submenus, subc_id);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<CategoryResbonse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the first. This activity is not finished and stays
        // beneath NointernetActivity.
        if (!ConnectivityReceiver.isConnected()) {
            Intent intent = new Intent(getApplicationContext(), NointernetActivity.class);
            startActivity(intent);
        }
    }
}
