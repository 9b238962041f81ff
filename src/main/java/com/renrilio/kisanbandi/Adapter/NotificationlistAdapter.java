/*
 * Shows notification entries in a RecyclerView, where each row is inflated from the
 * notification_row layout and filled with one entry's title and content. The row count and the
 * bound data both come from the notification list passed to the constructor. The adapter stores
 * that list by reference, so later changes to it appear only after the caller notifies the
 * adapter.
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
import com.renrilio.kisanbandi.Utils.ItemAdd;
import com.renrilio.kisanbandi.module.Resbonse.AddCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.AllProductModule;
import com.renrilio.kisanbandi.module.Resbonse.NotificationlistResponse;

import java.util.ArrayList;
import java.util.List;

public class NotificationlistAdapter extends RecyclerView.Adapter<NotificationlistAdapter.ViewHolder> {

    int number=1;
    ItemAdd listner;
    ArrayList<String> names=new ArrayList<String>();
    ArrayList<String> my_cart=new ArrayList<String>();
    ArrayList<String> price=new ArrayList<String>();
    boolean insert;
    List<NotificationlistResponse.NotificationDetail> notificationDetails;
    List<AllProductModule.Product> products;
    List<AllProductModule.Product> filterproductdetails;
    Context context;
    List<AddCartResbonse.CartDetail> cartDetailList;

    public NotificationlistAdapter(Context context, List<NotificationlistResponse.NotificationDetail> notificationDetails) {
        this.notificationDetails = notificationDetails;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves the row detached so RecyclerView can attach it itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.notification_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The position indexes the same list whose size getItemCount reports, so it stays in
        // range.
        holder.name.setText(notificationDetails.get(position).getTitle());
        holder.messgae.setText(notificationDetails.get(position).getContent());



    }



    @Override
    public int getItemCount() {
        // Reads the stored list's current size on each call.
        return notificationDetails.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView  name,messgae;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The lookups run once per holder, so binding only sets text and does not search the
            // view tree again.
            messgae = itemView.findViewById(R.id.message);
            name = itemView.findViewById(R.id.title);
            }
    }
}
