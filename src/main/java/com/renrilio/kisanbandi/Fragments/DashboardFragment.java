/*
 * Fills a dashboard with a sideways category strip and a searchable product list, and posts single
 * items to the cart. The caller is identified by the stored user id after login, or by the
 * device's ANDROID_ID before it, and that one id goes with every cart and product request.
 * onCreateView starts the category and cart requests side by side. The cart reply, whether or not
 * it succeeds, then starts the product request, so the product adapter is built with whatever cart
 * items are known by then. The search box filters through that adapter, and the adapter calls back
 * into onAddClick.
 */
package com.renrilio.kisanbandi.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Adapter.AllProductAdapter;
import com.renrilio.kisanbandi.Adapter.CategoryAdapter;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.ItemAdd;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.AddCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.AllProductModule;
import com.renrilio.kisanbandi.module.Resbonse.CategoryResbonse;
import com.renrilio.kisanbandi.module.Resbonse.InsertCartResbonse;

import dmax.dialog.SpotsDialog;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements ItemAdd so the product adapter, which receives this fragment when it is built, can
 * report an add-to-cart tap through onAddClick.
 */
public class DashboardFragment extends Fragment implements ItemAdd {
    RecyclerView category_recycler, product_recycler;
    EditText search;
    CategoryAdapter categoryAdapter;
    AllProductAdapter adapter;
    /**
     * Context saved in onAttach; the network callbacks use it for toasts and preferences rather
     * than calling getActivity().
     */
    Context mcontext;
    AlertDialog dialog;
    /**
     * Session_id holds either the user id or the ANDROID_ID. It is set once in onCreateView and
     * reused by the cart, product and insert-to-cart calls.
     */
    String Lat, Lang, Session_id = "";
    boolean login;
    /**
     * Stays null until a cart reply with status success arrives, and is handed to the product
     * adapter as it is, null included.
     */
    List<AddCartResbonse.CartDetail> cartDetails;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mcontext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        category_recycler = view.findViewById(R.id.category_recycler);
        product_recycler = view.findViewById(R.id.allproduct_recycler);
        search = view.findViewById(R.id.search_product);
        // Categories scroll sideways, while the product list below scrolls vertically.
        category_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        product_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        Lat = Sharedpreference.getStringValue(getActivity(), "Lat");
        Lang = Sharedpreference.getStringValue(getActivity(), "Lang");
        login = Sharedpreference.getBoolen(getActivity(), "Login");
        // A true Login flag, which MpinFragment writes on a successful login, switches the
        // identity from the device id to the server's user id, so the same device sends a
        // different id before and after login.
        if (login) {
            Session_id = Sharedpreference.getStringValue(getActivity(), "User_Id");
        } else {
            Session_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until the product reply has built the adapter, typing filters nothing, and text
                // typed earlier is not applied when the adapter arrives.
                if (adapter != null) {
                    // The whole current text is passed on each change, not just the edited part.
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The category request runs on its own, while AddCart chains into getProducts, so the two
        // lists can fill in either order.
        getCategory();
        AddCart(Session_id);
        return view;
    }

    /**
     * A failed call or a non-success status leaves the strip without an adapter and shows no
     * message.
     */
    public void getCategory() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Each call builds its own OkHttpClient and Retrofit with a body-level logger; the
        // fragment's requests share nothing.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<CategoryResbonse> call = api.getcategory();
        call.enqueue(new Callback<CategoryResbonse>() {
            @Override
            public void onResponse(Call<CategoryResbonse> call, Response<CategoryResbonse> response) {
                if (response.body() != null && response.body().getStatus().equals("success")) {
                    // Both the main menu and the submenu lists go to one CategoryAdapter.
                    categoryAdapter = new CategoryAdapter(getActivity(), response.body().getMainmenu(), response.body().getSubmenu());
                    category_recycler.setAdapter(categoryAdapter);
                }
            }

            @Override
            public void onFailure(Call<CategoryResbonse> call, Throwable t) {

            }
        });
    }

    // the cart's items first, so that the product rows know what is already in the cart
    public void AddCart(String session_id) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<AddCartResbonse> call = api.addcart(session_id);
        call.enqueue(new Callback<AddCartResbonse>() {
            @Override
            public void onResponse(Call<AddCartResbonse> call, Response<AddCartResbonse> response) {
                if (response.body() != null && response.body().getStatus().equals("success")) {
                    // Only a success reply replaces cartDetails; otherwise it keeps its earlier
                    // value, which is null on first load.
                    cartDetails = response.body().getCartDetails();
                }
                // Products are requested after every cart reply, so a cart call that goes wrong
                // delays the product list but does not block it.
                getProducts(Lat, Lang, Session_id);
            }

            @Override
            public void onFailure(Call<AddCartResbonse> call, Throwable t) {
                // A network failure takes the same path, with the cart items left unknown.
                getProducts(Lat, Lang, Session_id);
            }
        });
    }

    public void getProducts(String lat, String lang, String session_id) {
        if (!isAdded()) {
            return; // the screen was left before the cart answered
        }
        // The spinner dialog covers the wait and is dismissed in both callbacks.
        dialog = new SpotsDialog.Builder().setContext(getActivity()).setTheme(R.style.Custom).build();
        dialog.show();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<AllProductModule> call = api.getallProduct(lat, lang, session_id);
        call.enqueue(new Callback<AllProductModule>() {
            @Override
            public void onResponse(Call<AllProductModule> call, Response<AllProductModule> response) {
                dialog.dismiss();
                // Retrofit gives a null body for a non-2xx reply. That case goes to onFailure with
                // a null Throwable, which only shows the error toast.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    // The adapter gets the product list, this fragment as its ItemAdd listener,
                    // and the cart items known at this moment.
                    adapter = new AllProductAdapter(getActivity(), response.body().getProduct(), DashboardFragment.this, cartDetails);
                    product_recycler.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<AllProductModule> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(mcontext, "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAddClick(int position, String quantity) {
        // The position argument is not used. Product id, price and seller id are read from the
        // Prod_Id, Product_price and seller_id preferences, so those keys must describe the tapped
        // product before onAddClick is called.
        String Prod_id = Sharedpreference.getStringValue(mcontext, "Prod_Id");
        String Product_price = Sharedpreference.getStringValue(mcontext, "Product_price");
        String Seller_id = Sharedpreference.getStringValue(mcontext, "seller_id");

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://www.farmstore.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // The quantity arrives from the caller as a string, and the last argument is always sent
        // empty.
        Call<InsertCartResbonse> call = api.inserttocart(Lat, Lang, Session_id, Prod_id, quantity, Product_price, Seller_id, "");
        call.enqueue(new Callback<InsertCartResbonse>() {
            @Override
            public void onResponse(Call<InsertCartResbonse> call, Response<InsertCartResbonse> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    // Insert_Cart is set true after a successful insert and is never reset here.
                    Sharedpreference.storeBooleanValue(mcontext, "Insert_Cart", true);
                    Toast.makeText(mcontext, "Added to cart", Toast.LENGTH_SHORT).show();
                } else {
                    // For a non-success status, the server's own msg is shown.
                    Toast.makeText(mcontext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InsertCartResbonse> call, Throwable t) {
                Toast.makeText(mcontext, "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
