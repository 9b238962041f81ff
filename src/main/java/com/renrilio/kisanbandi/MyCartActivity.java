/*
 * Shows the cart held on the server for this session, with a running subtotal, and lets the user
 * remove items, change quantities and start checkout. onCreate picks the session id: the stored
 * User_Id when logged in, otherwise the device's ANDROID_ID. It then calls AddCart, which rebuilds
 * the list, the Cartlist ids and the total. Delete and quantity requests come back from the
 * adapter through the two callback interfaces, send their own request and reload through AddCart
 * on success (delete) or on any answered response (quantity). Checkout sends the ids from the last
 * successful load, and deleterefresh decides whether Back restarts CategoryActivity as a fresh
 * task.
 */
package com.renrilio.kisanbandi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Activity.DelliveryAddressConfirmationActivity;
import com.renrilio.kisanbandi.Activity.NointernetActivity;
import com.renrilio.kisanbandi.Adapter.MyCartAdapter;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Room.Wishlist;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;
import com.renrilio.kisanbandi.Utils.DeleteCart;
import com.renrilio.kisanbandi.Utils.ItemAdd;
import com.renrilio.kisanbandi.Utils.Quantityincrement;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.AddCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.DeleteCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.InsertCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.StatusResponse;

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
 * The adapter is built with this activity as its listener, so row actions come back here as
 * onDeleteClick and increment.
 */
public class MyCartActivity extends AppCompatActivity implements DeleteCart , Quantityincrement{
    public static final int ADD_NOTE_REQUEST = 1;
    private static String PREF_NAME = "Memory";
    private static String FBID = "FBID ";
    RecyclerView recycler;
    LinearLayout empty_layout , bottom;
    ImageView back;
    int img;
    Button ordre_now;
    List<Wishlist> wishlists;
    MyCartAdapter adapter;
    TextView total;
    Dialog dialog;
    ProgressDialog dialog4 ;
    ItemAdd add;
    String Lat ,Lang;
    String name="" ,price="" ;
    Boolean register = false ;
    String Data_from  = "";
    boolean login ;
    String Session_id , Prod_id  , Prod_quantity ,Prod_price ,  Seller_id;

    /**
     * The list from the most recent successful load; onDeleteClick indexes into it by adapter
     * position, so positions only match while this list is the one the adapter shows.
     */
    List<AddCartResbonse.CartDetail> cartDetails;
    List<InsertCartResbonse> addCart;
    AlertDialog sp_dialog , sp_dialog1 ;
    TextView totalamount ;
    /**
     * Cart ids from the last load, in the server's order; checkout joins them with commas, e.g.
     * ids 12 and 15 are sent as "12,15".
     */
    ArrayList<String> Cartlist = new ArrayList<>();
    String Cart_id ,Cart_size ;
    /**
     * Set by the "backpress" extra or by a successful delete or quantity update; when true, Back
     * replaces the task with CategoryActivity instead of returning normally.
     */
    boolean deleterefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        ordre_now = findViewById(R.id.order_now);
        bottom = findViewById(R.id.bottom);
        // Read once at creation; it chooses both the session id and what the order button does.
        login = Sharedpreference.getBoolen(MyCartActivity.this,"Login");
        recycler = findViewById(R.id.my_cart_products);
        empty_layout = findViewById(R.id.empty_cart_layout);
        Lat = getIntent().getStringExtra("Lat");
        Lang = getIntent().getStringExtra("Lang");
        Cart_size = Sharedpreference.getStringValue(MyCartActivity.this,"Cart_size");
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getBooleanExtra falls back to false when the extra is absent, so only an explicit true
        // starts the activity in refresh mode.
        if(getIntent().getExtras()!=null){
            deleterefresh = getIntent().getBooleanExtra("backpress",false);
        }
        if (login){
            Session_id = Sharedpreference.getStringValue(MyCartActivity.this,"User_Id");
        }
        else {
            // Guests have no user id, so the device's ANDROID_ID serves as the cart session key
            // and ties the server cart to this device.
            Session_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d("Id",Session_id);
        }
        Prod_id = Sharedpreference.getStringValue(MyCartActivity.this,"Prod_Id");
        Prod_quantity = Sharedpreference.getStringValue(MyCartActivity.this,"Prod_Quantity");
        Prod_price = Sharedpreference.getStringValue(MyCartActivity.this,"Product_price");
        Seller_id = Sharedpreference.getStringValue(MyCartActivity.this,"seller_id");
        ordre_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go straight to checkout; guests get a dialog offering login or
                // registration instead.
                if(login){
                    proceedtocheckout();
                }
                else{
                    // The content root is passed only so the layout's parameters resolve;
                    // attachToRoot is false because the dialog, not the activity, hosts the view.
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    LayoutInflater layoutInflater = LayoutInflater.from(MyCartActivity.this);
                    View view = layoutInflater.inflate(R.layout.register_request_layout, viewGroup, false);
                    ImageView close = view.findViewById(R.id.close_alert);
                    Button buttongotosignup = view.findViewById(R.id.login);
                    Button buttongotologin = view.findViewById(R.id.register);

                    // The button with id login opens LoginActivity and the one with id register
                    // opens RegisterActivity; both pass redirect "cartpage" and leave the dialog
                    // open.
                    buttongotosignup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
                            intent.putExtra("redirect","cartpage");
                            startActivity(intent);
                        }
                    });
                    buttongotologin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getApplicationContext(), RegisterActivity.class);
                            intent.putExtra("redirect","cartpage");
                            startActivity(intent);
                        }
                    });
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MyCartActivity.this);
                    builder.setView(view);

                    final androidx.appcompat.app.AlertDialog ad = builder.create();
                    // A transparent window background lets the inflated layout's own shape show
                    // instead of the default dialog frame.
                    ad.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    ad.show();

                    // Bound after create() because the handler needs the dialog reference to
                    // dismiss it.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });

                }
            }
        });

        totalamount = findViewById(R.id.totalamount);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        recycler.setLayoutManager(linearLayoutManager);
        // The request is asynchronous; the list, views and total are filled in later by the
        // Retrofit callback on the main thread.
        AddCart(Session_id);
        recycler.setHasFixedSize(true);
    }


    /**
     * Shows a spinner, fetches the session's cart and rebuilds the screen from it; every load
     * builds a fresh OkHttp client with body logging and a Gson Retrofit instance.
     */
    public void AddCart(String sessio_id){
        sp_dialog = new SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom).build();
        sp_dialog.show();
        HttpLoggingInterceptor interceptor =new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient =new  OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit =new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api =retrofit.create(Api.class);
        Call<AddCartResbonse> call = api.addcart(sessio_id);
        call.enqueue(new Callback<AddCartResbonse>() {
                       @Override
                       public void onResponse(Call<AddCartResbonse> call, Response<AddCartResbonse> response) {
                           sp_dialog.dismiss();
                           // A missing body (for example a non-2xx reply) is routed to onFailure
                           // with a null throwable, which only dismisses the spinner again and
                           // shows a toast.
                           if(response.body() == null){
                               onFailure(call, null);
                           }else if(response.body().getStatus().equals("success")){
                               cartDetails = response.body().getCartDetails();
                               // the list is rebuilt on every refresh, so drop ids from earlier loads
                               Cartlist.clear();
                               // An empty cart hides both the list and the bottom bar, so the
                               // order button and total are not reachable.
                               if(cartDetails.size()==0){
                                   empty_layout.setVisibility(View.VISIBLE);
                                   recycler.setVisibility(View.GONE);
                                   bottom.setVisibility(View.GONE);
                               }
                               else {
                                   empty_layout.setVisibility(View.GONE);
                                   bottom.setVisibility(View.VISIBLE);
                                   recycler.setVisibility(View.VISIBLE);
                                   for(int i=0 ; i<cartDetails.size() ;i++){
                                       Cartlist.add(cartDetails.get(i).getCartId());
                                   }
                                   // A new adapter is created on every load rather than updating
                                   // the old one, so rows always reflect the server's current
                                   // list.
                                   adapter = new MyCartAdapter(getApplicationContext(), cartDetails, MyCartActivity.this);
                                   recycler.setAdapter(adapter);
                                   adapter.notifyDataSetChanged();
                                   // Subtotal is the sum of selling price times quantity; e.g. 40
                                   // × 2 plus 25.5 × 1 gives 105.5, shown as "105.5". Both values
                                   // are parsed with Double.valueOf, which throws
                                   // NumberFormatException on non-numeric text.
                                   Double subtotal = 0.00;
                                   for(int i=0 ;i<cartDetails.size() ; i++){
                                       Double Price = Double.valueOf(cartDetails.get(i).getSellingPrice());
                                       double quantity = Double.valueOf(cartDetails.get(i).getProdQuantity());
                                       Double  total = Price*quantity;
                                       subtotal = subtotal +total;
                                   }
                                   totalamount.setText(String.valueOf(subtotal));
                               }
                           }
                       }

                       @Override
                       public void onFailure(Call<AddCartResbonse> call, Throwable t) {
                           sp_dialog.dismiss();
                           Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
                       }
                   });
    }

    @Override
    public void onDeleteClick(int pos) {
        // The id is also kept in the Cart_id field, and the server request is sent by id rather
        // than by position.
        Cart_id = cartDetails.get(pos).getCartId();
       deleteProduct(Cart_id);
    }
    /**
     * Sends the delete without its own spinner; on "success" it marks the screen for refresh,
     * stores refreshstatus as true in preferences and reloads through AddCart, which shows its
     * spinner.
     */
    public void deleteProduct(String Cart_id){
        HttpLoggingInterceptor interceptor =new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient =new  OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit =new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api =retrofit.create(Api.class);
        Call<DeleteCartResbonse> call = api.deletecart(Cart_id);
        call.enqueue(new Callback<DeleteCartResbonse>() {
            @Override
            public void onResponse(Call<DeleteCartResbonse> call, Response<DeleteCartResbonse> response) {
                if(response.body() == null){
                    onFailure(call, null);
                    // Without this return the code below would read the null body.
                    return;
                }
                if(response.body().getStatus().equals("success")){
                    deleterefresh = true ;
                    Sharedpreference.storeBooleanValue(getApplicationContext(),"refreshstatus",true);
                    AddCart(Session_id);
                }
                // Statuses other than "success" and "fail" produce no feedback.
                if(response.body().getStatus().equals("fail")){
                    Toast.makeText(getApplicationContext(),"Unable to Delete",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<DeleteCartResbonse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Adds a product to the server cart; the parameters shadow the activity fields of the same
     * names.
     */
    public  void getwistlist(String Session_id ,  String Prod_id  , String Prod_quantity ,String price , String Seller_id ,String Lat ,String Lang,String Cart_id){
        HttpLoggingInterceptor interceptor =new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient =new  OkHttpClient.Builder().addInterceptor(interceptor).build();
        Call<InsertCartResbonse> call = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build().create(Api.class).inserttocart(Session_id , Prod_id , Prod_quantity, price ,Seller_id , Lat ,Lang,Cart_id);
        call.enqueue(new Callback<InsertCartResbonse>() {
            @Override
            public void onResponse(Call<InsertCartResbonse> call, Response<InsertCartResbonse> response) {
                if(response.body() == null){
                    onFailure(call, null);
                }else if(response.body().getStatus().equals("success")){
                    // Qualified with MyCartActivity.this because the parameter Session_id shadows
                    // the field here.
                    AddCart(MyCartActivity.this.Session_id);
                }
                else {
                    // Non-success replies show the server's own msg text.
                    Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<InsertCartResbonse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends the comma-joined Cartlist ids; only a "success" status opens
     * DelliveryAddressConfirmationActivity, other statuses do nothing visible.
     */
    private void proceedtocheckout(){
        HttpLoggingInterceptor interceptor =new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient =new  OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit =new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api =retrofit.create(Api.class);
        Call<StatusResponse> call = api.proceedtocheckout(TextUtils.join(",",Cartlist));

        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if(response.body() == null){
                    onFailure(call, null);
                }else if(response.body().getStatus().equals("success")){
                    startActivity(new Intent(MyCartActivity.this,DelliveryAddressConfirmationActivity.class));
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
        // Checked on every return to the foreground; NointernetActivity opens on top and this
        // activity stays in the back stack.
        if (!ConnectivityReceiver.isConnected()){
            Intent intent=new Intent(getApplicationContext(), NointernetActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK drops the whole back stack and makes CategoryActivity the only
        // screen, so earlier screens are not resumed after the cart changed.
        if(deleterefresh){
            Intent intent = new Intent(MyCartActivity.this,CategoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void increment(boolean check, String Prodid, int quantity , String Cartid , int pos ,AddCartResbonse.CartDetail details) {
        // Only a true check triggers an update; false is ignored here.
        if(check){
            updatequantity(Session_id,Prodid,quantity,Cartid);
        }
    }
    /**
     * Uses its own spinner, sp_dialog1, because the AddCart it triggers builds and shows sp_dialog
     * separately.
     */
    public void updatequantity(String Id ,  String Prod_id , int New_quantity , String Cart_id) {
        sp_dialog1 = new SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom).build();
        sp_dialog1.show();
        HttpLoggingInterceptor interceptor =new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient =new  OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit =new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api =retrofit.create(Api.class);
        Call<StatusResponse> call = api.updatecartquantity(Id,Prod_id,String.valueOf(New_quantity),Cart_id);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                sp_dialog1.dismiss();
                if(response.body() == null){
                    onFailure(call, null);
                    // Without this return the code below would read the null body.
                    return;
                }
                if(response.body().getStatus().equals("success")){
                    // A successful update marks the screen so Back restarts CategoryActivity.
                    deleterefresh = true;
                }
                if(response.body().getStatus().equals("fail")){
                    Toast.makeText(getApplicationContext(),"Unable to Delete",Toast.LENGTH_SHORT).show();
                }
                // the cart is reloaded once the update is answered, so it shows the updated quantity
                AddCart(Session_id);
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // A failed request does not reload the cart, so the rows keep the quantities from
                // the last load.
                sp_dialog1.dismiss();
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
