/*
 * Shows checkout line items in a RecyclerView: each CheckoutProdDetail in the list passed to the
 * constructor becomes one checkout_item_row, with its image loaded by Glide and its name, cart
 * quantity and cart price set as text. The adapter only reads the list, and the row count follows
 * the list's current size, so the caller must notify the adapter after changing the list.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.module.Resbonse.CheckoutpayResponse;
import com.bumptech.glide.Glide;

import java.util.List;

public class FinalProductcheckingAdapter extends RecyclerView.Adapter<FinalProductcheckingAdapter.ViewHolder> {
    List<CheckoutpayResponse.CheckoutProdDetail> checkoutProdDetails;
    Animation animation_up, animation_down;
    Context context;
    String Session_id="";
    /**
     * The list is stored by reference, not copied, so changes the caller makes to it appear on the
     * next bind.
     */
    public FinalProductcheckingAdapter(Context context, List<CheckoutpayResponse.CheckoutProdDetail> checkoutProdDetails) {
        this.checkoutProdDetails=checkoutProdDetails;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.checkout_item_row,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        CheckoutpayResponse.CheckoutProdDetail checkoutProdDetail=checkoutProdDetails.get(position);
        // Glide loads the image asynchronously into the row's ImageView, so a recycled row is
        // given the new product's image.
        Glide.with(context).load(checkoutProdDetail.getProdImageurl()).into(holder.product_image);
        holder.product_name.setText(checkoutProdDetail.getProdName());
        holder.quantity.setText(checkoutProdDetail.getCartQuantity());
        holder.price.setText(checkoutProdDetail.getCartPrice());


    }

    @Override
    public int getItemCount() {
        return checkoutProdDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView product_image,show_more;
        TextView product_name,quantity,desc,delete,order_status,price;
        LinearLayout  ststus_layout,ststus_layout1;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.price);
            product_image = itemView.findViewById(R.id.image);
            product_name = itemView.findViewById(R.id.name);
            quantity = itemView.findViewById(R.id.quantity);
            }
    }
}
