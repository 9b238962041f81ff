/*
 * Adapter that shows wishlist entries as rows, each with an image, a name, a price and a remove
 * button. A remove click sends the stored user id and that row's wishlist id to the backend. On a
 * "success" reply it shows a toast and calls the Wishlistremove listener with true, but leaves the
 * list itself unchanged, so the listener's owner has to reload or update the data. wishlistDetails
 * is read directly both for the item count and for binding.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.Utils.Wishlistremove;
import com.renrilio.kisanbandi.module.Resbonse.StatusResponse;
import com.renrilio.kisanbandi.module.Resbonse.WishlistResponse;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.ViewHolder> {
    Context context;
    /**
     * Kept by reference from the constructor; getItemCount and onBindViewHolder read it as it is
     * at that moment, so RecyclerView only notices changes to it after a notify call.
     */
    List<WishlistResponse.WishlistDetail> wishlistDetails;
    Wishlistremove listener;

    public WishlistAdapter(Context context, List<WishlistResponse.WishlistDetail> wishlistDetails, Wishlistremove listener) {
        this.context = context;
        this.wishlistDetails = wishlistDetails;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.wishlist_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The entry is captured as final so the click handler removes the item shown when the row
        // was bound; each rebind sets a new listener.
        final WishlistResponse.WishlistDetail detail = wishlistDetails.get(position);
        holder.name.setText(detail.getProdName());
        holder.price.setText(detail.getSellingPrice());
        // Glide loads the image asynchronously into the row's ImageView.
        Glide.with(context).load(detail.getProdImageurl()).into(holder.image);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read from preferences at click time, not at bind time.
                removewishlist(Sharedpreference.getStringValue(context, "User_Id"), detail.getWishlistId());
            }
        });
    }

    public void removewishlist(String user_id, String wishlist_id) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
        Api api = new Retrofit.Builder().client(client).baseUrl("https://www.farmstore.example/Shop/").addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        Call<StatusResponse> call = api.removewishlist(user_id, wishlist_id);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // A null body from a non-2xx or empty reply takes the failure path with a null
                // throwable. Any other status shows nothing and does not call the listener.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    Toast.makeText(context, "Removed From Wishlist", Toast.LENGTH_SHORT).show();
                    // The row stays in the list until the listener's owner refreshes it.
                    listener.remove(true);
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                Toast.makeText(context, "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return wishlistDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, price;
        Button remove;

        /**
         * Views are looked up once per inflated row and then reused on each bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wishlist_image);
            name = itemView.findViewById(R.id.wishlist_name);
            price = itemView.findViewById(R.id.wishlist_price);
            remove = itemView.findViewById(R.id.wishlist_remove);
        }
    }
}
