/*
 * Lists the products of a checkout, each with an expandable status panel and a delete action.
 * Delete sends the user id and checkout id to the remote removecheckout endpoint and, only on a
 * "success" status, drops the matching row from the list. The two slide animations and the user id
 * are kept in adapter fields and reloaded on every bind, so all rows share them.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.CheckoutResponse;
import com.renrilio.kisanbandi.module.Resbonse.StatusResponse;
import com.bumptech.glide.Glide;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProductcheckingAdapter extends RecyclerView.Adapter<ProductcheckingAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference, so the removals made after a delete also change the caller's list.
     */
    List<CheckoutResponse.CheckoutProdDetail> checkoutProdDetails;
    Animation animation_up,animation_down;
    String Session_id="";


    public ProductcheckingAdapter(Context context, List<CheckoutResponse.CheckoutProdDetail> checkoutProdDetails) {
        this.checkoutProdDetails=checkoutProdDetails;
        this.context=context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.product_checking_row,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CheckoutResponse.CheckoutProdDetail data=checkoutProdDetails.get(position);
        Glide.with(context).load(data.getProdImageurl()).into(holder.product_image);
        holder.product_name.setText(data.getProdName());
        holder.quantity.setText(data.getCartQuantity());
        holder.price.setText(data.getCartPrice());
        holder.order_status.setText(data.getCheckoutStatusName());
        // Each bind collapses the status panel and resets the arrow, because a recycled holder
        // would otherwise keep the open state of the row it showed before.
        holder.ststus_layout.setVisibility(View.GONE);
        holder.show_more.setImageResource(R.drawable.ic_arrow_down);
        animation_up = AnimationUtils.loadAnimation(this.context, R.anim.slide_up);
        animation_down = AnimationUtils.loadAnimation(this.context,R.anim.slide_down);

        holder.show_more.setOnClickListener(view -> {
            // isShown is true only while the panel and all its parents are visible, so a tap on a
            // collapsed row always expands it.
            if (holder.ststus_layout.isShown()) {
                holder.ststus_layout.setVisibility(View.GONE);
                holder.ststus_layout.startAnimation(animation_up);
                holder.show_more.setImageResource(R.drawable.ic_arrow_down);

            } else {
                holder.ststus_layout.setVisibility(View.VISIBLE);
                holder.ststus_layout.startAnimation(animation_down);
                holder.show_more.setImageResource(R.drawable.ic_arrow_up);

            }
        });
        // The user id is read into a shared field each bind; the delete click reads the field when
        // tapped, not at bind time.
        Session_id= Sharedpreference.getStringValue(context,"User_Id");
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeitem(Session_id,data.getCheckoutId(),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return checkoutProdDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView product_image,show_more;
        TextView product_name,quantity,order_status,price,delete;
        TextView desc;
        LinearLayout ststus_layout1;
        LinearLayout ststus_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ststus_layout=itemView.findViewById(R.id.status_layout);
            show_more=itemView.findViewById(R.id.show_more);
            price=itemView.findViewById(R.id.price);
            order_status=itemView.findViewById(R.id.orderstatus);
            product_image=itemView.findViewById(R.id.product_image);
            product_name=itemView.findViewById(R.id.product_name);
            desc=itemView.findViewById(R.id.desc);
            quantity=itemView.findViewById(R.id.quantity);
            delete=itemView.findViewById(R.id.delete);
        }
    }
    /**
     * Builds a new HTTP client and Retrofit instance on each call, with full request and response
     * bodies logged. A reply whose status is not "success" removes nothing and shows no message;
     * only a network failure shows the toast.
     */
    public void removeitem(String session_id, String checkout_id,int position) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder().client(client)
                .baseUrl("https://www.market.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api apiInterface = retrofit.create(Api.class);

        apiInterface.removecheckout(session_id,checkout_id).enqueue(new Callback<StatusResponse>() {
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (response.body() != null && "success".equals(response.body().getStatus())) {
                    // the row's place now, as rows removed meanwhile have moved it
                    for (int i = 0; i < checkoutProdDetails.size(); i++) {
                        if (checkoutProdDetails.get(i).getCheckoutId().equals(checkout_id)) {
                            removeItem(i);
                        }
                    }

                }
            }

            public void onFailure(Call<StatusResponse> call, Throwable t) {
                Toast.makeText(context, "Something Error", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Removes the item and tells the RecyclerView about it; the range change makes later rows
     * rebind, so the positions their click handlers capture move up by one.
     */
    private void removeItem(int position) {
        checkoutProdDetails.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, checkoutProdDetails.size());
    }
}
