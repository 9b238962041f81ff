/*
 * Fills a RecyclerView with an order's products. Each row, from view_order_row, shows a product's
 * name, quantity and subtotal from OrderdetailviewResponse.ProductDetail. The list is kept by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.module.Resbonse.OrderdetailviewResponse;

import java.util.List;

public class ViewOrderAdapter extends RecyclerView.Adapter<ViewOrderAdapter.ViewHolder> {
    Context context;
    /**
     * Read live by getItemCount and onBindViewHolder; position n shows element n.
     */
    List<OrderdetailviewResponse.ProductDetail> productDetails;

    public ViewOrderAdapter(Context context, List<OrderdetailviewResponse.ProductDetail> productDetails) {
        this.context = context;
        this.productDetails = productDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // using the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reuses the holder's cached views, so binding does no view lookups. Each of the three
        // values goes straight to setText.
        holder.name.setText(productDetails.get(position).getProdName());
        holder.quantity.setText(productDetails.get(position).getProductQuantity());
        holder.amount.setText(productDetails.get(position).getProductSubtotal());
    }

    @Override
    public int getItemCount() {
        return productDetails.size();
    }

    /**
     * Looks up the three TextViews once per created row. Recycled rows then reuse them across
     * bindings.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, quantity, amount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_name);
            quantity = itemView.findViewById(R.id.item_quantity);
            amount = itemView.findViewById(R.id.item_amount);
        }
    }
}
