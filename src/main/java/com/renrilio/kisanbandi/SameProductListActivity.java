/*
 * Shows the products of one subcategory near the user's stored location, along with a cart-count
 * badge, a basket button and a navigation drawer on the right side. onCreate reads the location
 * and the subcategory id. It starts the product request through getlist, picks a session id and
 * starts the cart request through AddCart. Both requests run asynchronously through Retrofit, and
 * their callbacks write results back into fields on the main thread. Products are kept in ten
 * parallel string lists that are handed together to SameProductAdapter. The cart count lands in
 * mCartItemCount and is drawn by setupBadge once both the count and the menu's badge view exist.
 */
package com.renrilio.kisanbandi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Activity.BuyerProfileActivity;
import com.renrilio.kisanbandi.Activity.BuylaterActivity;
import com.renrilio.kisanbandi.Activity.NointernetActivity;
import com.renrilio.kisanbandi.Activity.OrdersActivity;
import com.renrilio.kisanbandi.Activity.WebviewActivity;
import com.renrilio.kisanbandi.Activity.WishlistActivity;
import com.renrilio.kisanbandi.Adapter.SameProductAdapter;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.AddCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.SameProductListResbonse;
import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the drawer item listener so the NavigationView can route item taps to
 * onNavigationItemSelected.
 */
public class SameProductListActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Lat and Lang come from shared preferences, are sent with the product request and are
     * forwarded to the cart screen. Sub_id comes from the launching intent and also filters the
     * response.
     */
    String Main_category,Sub_id,Lat,Lang,Sub_Name,Cart_items;
    RecyclerView recyclerView;
    SameProductAdapter adapter;
    AlertDialog dialog;
    boolean login;
    /**
     * Parallel lists: index i in every list describes the same product. They are filled together
     * in getlist and passed to the adapter in a fixed argument order, so they must always grow
     * together.
     */
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> price = new ArrayList<>();
    ArrayList<String> quantity = new ArrayList<>();
    ArrayList<String> mesurment = new ArrayList<>();
    ArrayList<String> description = new ArrayList<>();
    ArrayList<String> distance = new ArrayList<>();
    ArrayList<String> image_url = new ArrayList<>();
    ArrayList<String> grade_list = new ArrayList<>();
    ArrayList<String> product_id = new ArrayList<>();
    ArrayList<String> product_code = new ArrayList<>();
    ImageView my_basket;
    List<SameProductListResbonse.Product> productList;
    NavigationView navigationView;
    /**
     * Owner id for the cart request: the stored user id when logged in, otherwise the device's
     * ANDROID_ID.
     */
    String Session_id="";
    LinearLayout linearLayout;
    DrawerLayout drawer;
    /**
     * Badge text view inside the toolbar cart action; it stays null until onCreateOptionsMenu
     * runs.
     */
    TextView textCartItemCount;
    /**
     * Number of cart entries from the last successful cart response; 0 hides the badge.
     */
    int mCartItemCount=0;
    NotificationBadge badge;
    List<AddCartResbonse.CartDetail>cartDetails;
    LinearLayout layout1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_product_list);
        Lat = Sharedpreference.getStringValue(SameProductListActivity.this, "Lat");
        Lang = Sharedpreference.getStringValue(SameProductListActivity.this, "Lang");
       layout1 = findViewById(R.id.layout1);
        Sub_id=getIntent().getStringExtra("Sub_id");
        Sub_Name=Sharedpreference.getStringValue(SameProductListActivity.this,"Sub_Product");
        Cart_items =Sharedpreference.getStringValue(SameProductListActivity.this,"Cart_size");
        recyclerView = findViewById(R.id.same_product_recycler);
        // The response is delivered after onCreate returns, so recyclerView and layout1, assigned
        // above, are ready when the callback uses them.
        getlist(Lat,Lang,Sub_id);
        my_basket = findViewById(R.id.cart_icon3);
        login = Sharedpreference.getBoolen(getApplicationContext(), "Login");

        if (login) {
            Session_id = Sharedpreference.getStringValue(SameProductListActivity.this, "User_Id");
        } else {
            // Guests get a cart keyed by the device's ANDROID_ID, so a guest cart stays tied to
            // this device without a login.
            Session_id =  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d("Id",Session_id);
        }
        // Must run after Session_id is chosen. Its result may arrive before or after the options
        // menu is built, which is why setupBadge is called from both places.
        AddCart(Session_id);
        badge = findViewById(R.id.badge3);
        my_basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SameProductListActivity.this, MyCartActivity.class);
                i.putExtra("Lat",Lat);
                i.putExtra("Lang",Lang);
                startActivity(i);
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar3);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(SameProductListActivity.this,R.color.White));
        drawer = findViewById(R.id.drawer_layout3);
        // The drawer opens from the END side through this custom button rather than the toolbar
        // toggle. The close button's listener is attached again on each tap; navigationView is
        // assigned later in onCreate but before any tap can happen.
        findViewById(R.id.drawer_button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                navigationView.findViewById(R.id.close_drawer_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        drawer.closeDrawer(GravityCompat.END);
                    }
                });
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        // Keeps the toggle only as a drawer listener for state sync; no hamburger icon is drawn.
        toggle.setDrawerIndicatorEnabled(false);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view3);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);
        Menu nav_menu = navigationView.getMenu();
        // Cart and history entries are hidden in both login states. The remaining items switch
        // between a logged-in set (profile, logout, wishlist, orders, buy later, notifications)
        // and a guest set (login, register).
        nav_menu.findItem(R.id.action_cart).setVisible(false);
        nav_menu.findItem(R.id.nav_history).setVisible(false);

        if (login) {
            nav_menu.findItem(R.id.profile).setVisible(true);
            nav_menu.findItem(R.id.nav_logout).setVisible(true);
            nav_menu.findItem(R.id.nav_register).setVisible(false);
            nav_menu.findItem(R.id.nav_login).setVisible(false);
            nav_menu.findItem(R.id.wishlist).setVisible(true);
            nav_menu.findItem(R.id.order).setVisible(true);
            nav_menu.findItem(R.id.nav_buylater).setVisible(true);
            nav_menu.findItem(R.id.notification).setVisible(true);
        } else {
            nav_menu.findItem(R.id.profile).setVisible(false);
            nav_menu.findItem(R.id.nav_logout).setVisible(false);
            nav_menu.findItem(R.id.nav_register).setVisible(true);
            nav_menu.findItem(R.id.nav_login).setVisible(true);
            nav_menu.findItem(R.id.wishlist).setVisible(false);
            nav_menu.findItem(R.id.order).setVisible(false);
            nav_menu.findItem(R.id.nav_buylater).setVisible(false);
            nav_menu.findItem(R.id.notification).setVisible(false);
        }


    }
    /**
     * Shows a progress dialog and fetches products for the given coordinates and subcategory. On
     * success it appends each product whose subcategory id equals Sub_id to the parallel lists,
     * then binds a new adapter. Each call builds a new OkHttp client and Retrofit instance that
     * log full request and response bodies.
     */
    public void getlist(String Lati, String Langi,String sub){
        dialog=new SpotsDialog.Builder().setContext(SameProductListActivity.this).setTheme(R.style.Custom).build();
        dialog.show();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://www.farmcart.example/Farmcart/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<SameProductListResbonse> call = api.getlist(Lati, Langi,sub);
        call.enqueue(new Callback<SameProductListResbonse>() {
            @Override
            public void onResponse(Call<SameProductListResbonse> call, Response<SameProductListResbonse> response) {
                // Dismissed first so that every response path, including the null-body and
                // non-success paths, removes the spinner.
                dialog.dismiss();
                if (response.body() == null) {
                    // A missing body, as Retrofit gives for an HTTP error status, is routed to
                    // onFailure with a null Throwable, which only shows the error toast.
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    productList = response.body().getProduct();
                    // An empty product list shows the layout1 view in place of the list.
                    if (productList.size()==0) {
                        layout1.setVisibility(View.VISIBLE);
                    } else {
                        layout1.setVisibility(View.GONE);
                        for (int i=0;i<productList.size();i++){
                            // Keeps only products whose subcategory id equals Sub_id. For example,
                            // with Sub_id 5 and products in subcategories 5, 7 and 5, two rows are
                            // added.
                            if(Sub_id.equals(response.body().getProduct().get(i).getSubcId())){
                                name.add(response.body().getProduct().get(i).getProdName());
                                price.add(response.body().getProduct().get(i).getSellingPrice());
                                quantity.add(response.body().getProduct().get(i).getProdQuantity());
                                mesurment.add(response.body().getProduct().get(i).getMeasurementName());
                                description.add(response.body().getProduct().get(i).getProdDetail());
                                distance.add(response.body().getProduct().get(i).getDistance());
                                image_url.add(response.body().getProduct().get(i).getProdImageurl());
                                product_id.add(response.body().getProduct().get(i).getProdId());
                                product_code.add(response.body().getProduct().get(i).getProdCode());
                                grade_list.add(response.body().getProduct().get(i).getGrade());
                            }
                        }
                        // The adapter receives the lists in this order. Since all of them are
                        // string lists, swapping two arguments would compile and silently mix up
                        // the shown fields.
                        adapter = new SameProductAdapter(SameProductListActivity.this, product_id,product_code,name, price,quantity,mesurment,description,distance,image_url,grade_list);
                        adapter.notifyDataSetChanged();
                        // The layout manager is set before the adapter is attached so the
                        // RecyclerView can lay out its rows.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setAdapter(adapter);


                    }
                }

            }

            @Override
            public void onFailure(Call<SameProductListResbonse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Back first closes an open drawer. Otherwise it jumps to SubCategoryActivity and finishes
     * this screen before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            refreshActivity();
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_drawer_menu, menu);
        // The cart item uses a custom action view, which does not reach onOptionsItemSelected on
        // its own, so its click is forwarded by hand below.
        final MenuItem menuItem = menu.findItem(R.id.action_cart);
        View actionView = menuItem.getActionView();
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        // Draws the count here in case the cart response arrived before the menu was built.
        setupBadge();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        return true;
    }

    /**
     * Items that open a screen fall through to close the drawer after starting their activity.
     * Login, register and logout return early and leave the drawer as it is.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.wishlist:
                startActivity(new Intent(getApplicationContext(), WishlistActivity.class));
                break;
            case R.id.order:
                startActivity(new Intent(getApplicationContext(), OrdersActivity.class));
                break;
            case R.id.profile:
                startActivity(new Intent(getApplicationContext(), BuyerProfileActivity.class));
                break;
            case R.id.nav_buylater:
                startActivity(new Intent(getApplicationContext(), BuylaterActivity.class));
                break;

            case R.id.notification:
                startActivity(new Intent(getApplicationContext(), NotificationActivity.class));
                break;

            case R.id.becomeseller:
                // The four web entries reuse WebviewActivity and pass the page in the url extra.
                Intent intent2 = new Intent(getApplicationContext(), WebviewActivity.class);
                intent2.putExtra("url","https://www.farmcart.example/farmcartseller/Registration");
                startActivity(intent2);
                break;
            case R.id.oursite:
                Intent intent3 = new Intent(getApplicationContext(), WebviewActivity.class);
                intent3.putExtra("url","https://www.farmcart.example");
                startActivity(intent3);
                break;
            case R.id.gallery:
                Intent intent4 = new Intent(getApplicationContext(), WebviewActivity.class);
                intent4.putExtra("url","https://www.farmcart.example/Gallery");

                startActivity(intent4);
                break;
            case R.id.aboutus:
                Intent intent5 = new Intent(getApplicationContext(), WebviewActivity.class);
                intent5.putExtra("url","https://www.farmcart.example/About_us");
                startActivity(intent5);
                break;
            case R.id.nav_login:
                startActivity(new Intent(this, LoginActivity.class));
                return true;
            case R.id.nav_register:
                startActivity(new Intent(this, RegisterActivity.class));

                return true;

            case R.id.nav_logout:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SameProductListActivity.this);
                builder.setMessage("Are you sure want to logout?");
                // Not cancelable, so the user must choose yes or no.
                builder.setCancelable(false);
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Logout only clears the Login flag. CategoryActivity then starts in a
                        // cleared task, so no screen from the logged-in session stays on the back
                        // stack.
                        Sharedpreference.storeBooleanValue(getApplicationContext(),"Login",false);
                        Intent intent6 = new Intent(getApplicationContext(), CategoryActivity.class);
                        intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent6);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.dismiss();
                    }
                });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
                return true;

        }
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_cart) {
            Intent i = new Intent(SameProductListActivity.this, MyCartActivity.class);
            i.putExtra("Lati", Lat);
            i.putExtra("Langi", Lang);
            startActivity(i);
            return true;

        }
        // Items other than the cart go to the default handling.
        return super.onOptionsItemSelected(item);

    }
    /**
     * Hides the badge for an empty cart and otherwise shows the count capped at 99; for example, 3
     * items show 3 and 150 items show 99. Does nothing until the menu has supplied
     * textCartItemCount.
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing SubCategoryActivity in the
     * task. finish removes this screen whether or not such an instance existed.
     */
    public void refreshActivity()
    {
        Intent intent = new Intent(SameProductListActivity.this, SubCategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onResume() {

        super.onResume();

        // Checked on every resume. The no-internet screen is started on top without finishing this
        // one, so coming back here runs the check again.
        if (!ConnectivityReceiver.isConnected()) {
            Intent intent = new Intent(getApplicationContext(), NointernetActivity.class);
            startActivity(intent);
        }

    }
    /**
     * Sends session_id to the addcart endpoint. On a success status it stores the returned cart
     * details and uses their count for the badge.
     */
    public void AddCart(String session_id){

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://www.farmcart.example/Farmcart/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<AddCartResbonse> call = api.addcart(session_id);
        call.enqueue(new Callback<AddCartResbonse>() {
            @Override
            public void onResponse(Call<AddCartResbonse> call, Response<AddCartResbonse> response) {
                if (response.body() != null && response.body().getStatus().equals("success")) {
                    cartDetails = response.body().getCartDetails();
                    // The count is the number of cart detail entries, not a sum of their
                    // quantities.
                    mCartItemCount=response.body().getCartDetails().size();
                    setupBadge();
                }
            }

            // Network failures leave mCartItemCount and the badge unchanged.
            @Override
            public void onFailure(Call<AddCartResbonse> call, Throwable t) {

            }
        });
    }

}
