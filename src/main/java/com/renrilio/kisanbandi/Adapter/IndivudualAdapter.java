/*
 * Holds a context and a list of product details for a RecyclerView, with a view holder that wraps
 * a row view without looking up any child views.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.module.Resbonse.InduvidualProductResbonse;

import java.util.List;

public class IndivudualAdapter extends RecyclerView.Adapter<IndivudualAdapter.ViewHolder> {
    List<InduvidualProductResbonse.ProductDetail> products;
    Context context;

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public IndivudualAdapter(Context context, List<InduvidualProductResbonse.ProductDetail> products) {
        this.context=context;
        this.products=products;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Zero is returned regardless of the stored list, so RecyclerView requests no rows and
        // does not call the create or bind methods.
        return 0;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
