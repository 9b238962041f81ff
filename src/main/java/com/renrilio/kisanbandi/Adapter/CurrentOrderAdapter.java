/*
 * Lists the user's orders, one row each, showing the order code, delivery status, payment mode and
 * grand total. Each row reads its order by position from the list given to the constructor.
 * Tapping a row serialises that order to JSON with Gson and passes the string to
 * OrderdetailsActivity under the "data" extra. The receiving activity must deserialise it back
 * into an OrderdetailsResponse.OrderDetail.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Activity.OrderdetailsActivity;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Utils.ItemAdd;
import com.renrilio.kisanbandi.module.Resbonse.OrderdetailsResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CurrentOrderAdapter extends RecyclerView.Adapter<CurrentOrderAdapter.ViewHolder> {
    Context context;
    boolean insert;
    ItemAdd listner;
    List<OrderdetailsResponse.OrderDetail> orderDetailList;
    int number=1;
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> my_cart = new ArrayList<>();
    ArrayList<String> price = new ArrayList<>();
    /**
     * Stores the activity as the context and keeps the caller's order list by reference.
     */
    public CurrentOrderAdapter(FragmentActivity activity, List<OrderdetailsResponse.OrderDetail> orderDetailList) {
        this.context = activity;
        this.orderDetailList = orderDetailList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.orderno.setText(orderDetailList.get(position).getOrderCode());
        holder.status.setText(orderDetailList.get(position).getOrderDeliveryStatus());
        holder.paymenttype.setText(orderDetailList.get(position).getPaymentMode());
        holder.totalamount.setText(orderDetailList.get(position).getProdGrandTotal());
        holder.fulllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderdetailsResponse.OrderDetail productdetails=orderDetailList.get(position);
                // Converts the whole order object to a JSON string so it fits in an Intent extra.
                String productjson= new Gson().toJson(productdetails);
                Intent intent=new Intent(context, OrderdetailsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data",productjson);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the order list, so an empty list shows no rows.
        return orderDetailList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderno, totalamount,status,paymenttype;
        LinearLayout fulllayout;


        /**
         * Finds the four text fields and the clickable container in the order_list layout once per
         * holder.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            orderno = itemView.findViewById(R.id.orderid);
            totalamount = itemView.findViewById(R.id.totalamount);
            paymenttype = itemView.findViewById(R.id.paymentmethod);
            status=itemView.findViewById(R.id.status);
            fulllayout=itemView.findViewById(R.id.full_layout);

        }
    }
}
