/*
 * Binds the dashboard's product rows. Each row shows a product, its cart state looked up in
 * cartDetailList, and a wishlist checkbox whose ticks are sent to the server and remembered in the
 * adapter. Adding to cart saves the product's id, quantity, price and seller id in shared
 * preferences, then passes the row position and typed quantity to the ItemAdd listener. Each bind
 * also recomputes the lowest and highest selling price and saves them as Min_price and Max_price.
 * Search runs through getFilter against the full list, while filterList swaps in a list built
 * elsewhere.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Fragments.DashboardFragment;
import com.renrilio.kisanbandi.IndivudualProductActivity;
import com.renrilio.kisanbandi.MyCartActivity;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.ItemAdd;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.AddCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.AllProductModule;
import com.renrilio.kisanbandi.module.Resbonse.StatusResponse;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllProductAdapter extends RecyclerView.Adapter<AllProductAdapter.ViewHolder> implements Filterable {
    Context context;
    /**
     * The list currently shown. Filtering replaces it, so every position used by binding and by
     * the click handlers refers to this list, not to the full one.
     */
    List<AllProductModule.Product> products;
    boolean insert;
    ItemAdd listner;
int number=1;
/**
 * The full list captured at construction. The filter always searches this list, so clearing the
 * query brings every product back.
 */
List<AllProductModule.Product> filterproductdetails;
    /**
     * These lists grow on every bind with the ids and prices of the whole current list; price
     * feeds the min/max calculation in onBindViewHolder.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> my_cart = new ArrayList<>();
    ArrayList<String> price = new ArrayList<>();
    // the products ticked for the wishlist here, as a reused row must show its own product's tick
    ArrayList<String> wishlisted = new ArrayList<>();
    /**
     * Cart lines from the server. When this is null, binding treats no product as being in the
     * cart and shows every row as addable.
     */
    List<AddCartResbonse.CartDetail> cartDetailList;
    String User_id="";
    /**
     * The fragment is kept as the ItemAdd listener. products and filterproductdetails start as the
     * same list object.
     */
    public AllProductAdapter(Context context, List<AllProductModule.Product> products, DashboardFragment listner, List<AddCartResbonse.CartDetail> cartDetailList) {
        this.context = context;
        this.products = products;
        this.listner=listner;
        this.cartDetailList=cartDetailList;
        this.filterproductdetails= products;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_recycler, parent, false);
        return new ViewHolder(view);    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int postion) {

        insert = Sharedpreference.getBoolen(context, "Insert_Cart");
       final AllProductModule.Product product = products.get(postion);

        if (cartDetailList != null) {
            // checking returns -1 when the id is absent, so a product not yet in the cart gets the
            // add button and the quantity picker.
            if (checking(product.getProdId()) == -1) {
                    holder.add_cart.setVisibility(View.VISIBLE);
                holder.remove_cart.setVisibility(View.GONE);
                holder.quantity_layout.setVisibility(View.VISIBLE);
                } else {
                    holder.remove_cart.setVisibility(View.VISIBLE);
                holder.add_cart.setVisibility(View.GONE);
                holder.quantity_layout.setVisibility(View.GONE);
                }
            } else {
                holder.add_cart.setVisibility(View.VISIBLE);
            holder.remove_cart.setVisibility(View.GONE);
            holder.quantity_layout.setVisibility(View.VISIBLE);
        }

        holder.name.setText(product.getProdName());
        holder.description.setText(product.getProdDetail());
        holder.price.setText(product.getSellingPrice());
        String imageurl = product.getProdImageurl();

        Glide.with(context).load(imageurl).into(holder.imageView);
        holder.mesurment.setText("Qty :"+product.getMeasurementName());


// Collects the price of every current product, not just this row's, so the saved range covers the
// whole list.
for(int i=0; i<products.size(); i++){
    names.add( products.get(i).getProdId() );
    price.add( products.get(i).getSellingPrice());
}

        // Converting the String List to a Double Array
        double[] nums = new double[price.size()];
        // Prices arrive as strings; one that Double.parseDouble can't read throws
        // NumberFormatException here.
        for(int i=0; i<price.size(); i++){
            nums[i] = Double.parseDouble(price.get(i));
        }

        // Find the lowest and highest price
        double min = nums[0];
        double max = nums[0];
        // Single pass from index 1. For example, prices 40, 25, 60 start with both bounds at 40;
        // then 25 lowers min and 60 raises max, giving 25 and 60.
        for (int i = 1; i < nums.length; i++) {
            if (nums[i] > max) {
                max = nums[i];
            } else if (nums[i] < min) {
                min = nums[i];
            }
        }
        // String.valueOf(double) keeps a decimal part, so the stored values look like "25.0" and
        // "60.0".
        Sharedpreference.storeStringValue(context,"Min_price",String.valueOf(min));
        Sharedpreference.storeStringValue(context,"Max_price",String.valueOf(max));




        // Opens the detail screen with the product's fields as extras. NEW_TASK lets startActivity
        // work when context is not an activity, such as an application context.
        holder.full_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndivudualProductActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("product_id", product.getProdId());
                intent.putExtra("product_code", product.getProdCode());
                intent.putExtra("Price", product.getSellingPrice());
                intent.putExtra("Name", product.getProdName());
                intent.putExtra("Description", product.getProdDetail());
                intent.putExtra("Image", product.getProdImageurl());
                intent.putExtra("Sellerid", product.getSellerId());
                intent.putExtra("Cartavailable", product.getCart_available());
                intent.putExtra("measurement",product.getMeasurementName());
                context.startActivity(intent);

            }
        });

        // This button appears only for products already in the cart. It opens the cart screen
        // rather than removing anything here.
        holder.remove_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        User_id=Sharedpreference.getStringValue(context,"User_Id");
        // The tick is restored from wishlisted because a recycled row still carries the previous
        // product's checkbox state. setChecked does not fire an OnClickListener, so restoring the
        // tick sends no request.
        holder.wishlist.setChecked(wishlisted.contains(product.getProdId()));
        holder.wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onClick runs, the CheckBox has already toggled, so isChecked is the new
                // state: ticked means add, unticked means remove. The local list changes before
                // the server answers.
                if (holder.wishlist.isChecked())
                {
                    wishlisted.add(product.getProdId());
                    addwishlist(User_id,product.getProdId());
                }
                else {
                    wishlisted.remove(product.getProdId());
                    removewishlist(User_id,product.getProdId());
                }
            }
        });
    }

    /**
     * Builds its own Retrofit client with lenient Gson and sends the user/product pair
     * asynchronously. Only a body whose status is exactly "success" is reported as added.
     */
    public void addwishlist(String user_id, String product_id)
    {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        builder.addInterceptor(logging);

        Gson gson = new GsonBuilder().setLenient().create();

        OkHttpClient client = builder.build();

        Api api = new Retrofit.Builder().client(client)
                .baseUrl("https://www.farmstore.example/Shop/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(Api.class);

        Call<StatusResponse> call=api.addtowishlist(user_id,product_id);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // A null body becomes an empty status, so the equals check cannot throw and falls
                // through to the error toast.
                String status=response.body() == null ? "" : response.body().getStatus();
                if (status.equals("success"))
                {
                    Toast.makeText(context,"Added to Wishlist", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(context,"Something Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                Toast.makeText(context,"Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Mirrors addwishlist for removal, with the same client setup and the same exact-"success"
     * check.
     */
    public void removewishlist(String user_id,String product_id)
    {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        builder.addInterceptor(logging);

        Gson gson = new GsonBuilder().setLenient().create();

        OkHttpClient client = builder.build();

        Api api = new Retrofit.Builder().client(client)
                .baseUrl("https://www.farmstore.example/Shop/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(Api.class);

        Call<StatusResponse> call=api.removewishlist(user_id,product_id);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                String status=response.body() == null ? "" : response.body().getStatus();
                if (status.equals("success"))
                {
                    Toast.makeText(context,"Removed From Wishlist", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(context,"Something Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                Toast.makeText(context,"Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                //run on a background thread
                String query = charSequence.toString();
                // the list shown is replaced in publishResults, on the main thread
                List<AllProductModule.Product> result;
                if (query.isEmpty()) {
                    // An empty query hands back the full list object itself, not a copy.
                    result = filterproductdetails;
                } else {
                    List<AllProductModule.Product> filteredList = new ArrayList<>();
                    for (AllProductModule.Product searchRowList : filterproductdetails) {
                        // Case-insensitive substring match on the name; for example, the query
                        // "tom" keeps "Cherry Tomato".
                        if (searchRowList.getProdName().toLowerCase().contains(query.toLowerCase())){
                            filteredList.add(searchRowList);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults ();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast needs the result to be an ArrayList. The search branch always builds
                // one, and the empty-query branch passes through the list given to the
                // constructor.
                products = (ArrayList<AllProductModule.Product>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Replaces the shown list directly, without the Filter. filterproductdetails stays as it was,
     * so a later search still runs over the original full list.
     */
    public void filterList(List<AllProductModule.Product> filteredorderList) {
        products = filteredorderList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once and attaches the quantity and add-to-cart listeners. These
     * read the product through getAdapterPosition at click time, so they follow the row as it is
     * recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView,decrease,incrase;
        LinearLayout quantity_layout;
        TextView description, name, price, mesurment;
        LinearLayout full_layout;
       Button add_cart,remove_cart;
       CheckBox wishlist;
        EditText qty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.product_image);
            name = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.product_price);
            mesurment=itemView.findViewById(R.id.qty);
            incrase=itemView.findViewById(R.id.increase);
            decrease=itemView.findViewById(R.id.decrease);
            qty = itemView.findViewById(R.id.integer_number);
            add_cart = itemView.findViewById(R.id.add_to_cart);
            description = itemView.findViewById(R.id.product_description);
            full_layout = itemView.findViewById(R.id.allproduct_layout);
            quantity_layout=itemView.findViewById(R.id.quantity_layout);
            remove_cart = itemView.findViewById(R.id.removed_to_cart);
            wishlist=itemView.findViewById(R.id.wishlist);
            add_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty quantity field blocks the add. The product's stored quantity goes
                    // to preferences, while the typed text goes to the listener.
                    if (qty.getText().length()!=0) {
                        Sharedpreference.storeStringValue(context, "Prod_Id", products.get(getAdapterPosition()).getProdId());
                        Sharedpreference.storeStringValue(context, "Prod_Quantity", products.get(getAdapterPosition()).getProdQuantity());
                        Sharedpreference.storeStringValue(context, "Product_price", products.get(getAdapterPosition()).getSellingPrice());
                        Sharedpreference.storeStringValue(context, "seller_id", products.get(getAdapterPosition()).getSellerId());
                    if (listner != null) {
                        final int position = getAdapterPosition();
                        // NO_POSITION means the row is being removed or rebound, and the listener
                        // is not called then.
                        if (position != RecyclerView.NO_POSITION) {
                            listner.onAddClick(position, qty.getText().toString());
                            // Switches this row to its in-cart look right away, without waiting
                            // for a rebind.
                            add_cart.setVisibility(View.GONE);
                            remove_cart.setVisibility(View.VISIBLE);
                            quantity_layout.setVisibility(View.GONE);
                        }
                    }
                }
                    else
                    {
                        Toast.makeText(context,"Add minimum Qty",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank field counts as 0, and the value never drops below 1: for example, 3
                    // becomes 2 but 1 stays 1.
                    int data = qty.getText().length() == 0 ? 0 : Integer.parseInt(qty.getText().toString());
                    if (data>1)
                    {
                        qty.setText(""+(data-1));
                    }
                }
            });


            // Steps the quantity up to a cap of 10.
            incrase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int data = Integer.parseInt(qty.getText().toString());
                    if (data<10)
                    {
                        qty.setText(""+(data+1));
                    }
                }
            });

            // A view keeps a single click listener, so this one replaces the one set just above.
            // Here a blank field counts as 0, the cap stays 10, and the new value is also written
            // into the product, so the add-to-cart preference save sees it.
            incrase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int quantity = (qty.getText().length() == 0 ? 0 : Integer.parseInt(qty.getText().toString())) + 1 ;
                    if (quantity <= 10) {
                        qty.setText(String.valueOf(quantity));
                        products.get(getAdapterPosition()).setProdQuantity(String.valueOf(quantity));
                    }
                }
            });
        }
    }
    /**
     * Linear scan comparing ids case-insensitively. With duplicate ids the last matching index
     * wins, and an empty or non-matching list gives -1. onBindViewHolder checks cartDetailList for
     * null before calling this.
     */
    public int checking(String product_id) {
        int found = -1;
        if (cartDetailList.size() != 0) {
            for (int i = 0; i < cartDetailList.size(); i++) {
                String id = cartDetailList.get(i).getProdId();
                if (id.equalsIgnoreCase(product_id)) {
                    found = i;
                }
            }
        }
        return found;
    }
}
