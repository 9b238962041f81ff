/*
 * Lists the user's cart items and lets the user change quantities and remove items. Each bind
 * fills a row from an AddCartResbonse.CartDetail, then saves every product id in the cart and the
 * cart size to shared preferences, so those stored values track the whole list. Quantity clicks
 * update the shown number and report it to the activity through Quantityincrement. The remove
 * button first tells the activity through DeleteCart, then drops the item from the adapter's own
 * list and refreshes the rows after it. The activity given to the constructor serves as both
 * callbacks.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.MyCartActivity;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Utils.DeleteCart;
import com.renrilio.kisanbandi.Utils.Quantityincrement;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.AddCartResbonse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.ViewHolder> {
    Context context;
    List<AddCartResbonse.CartDetail> addcart;
    DeleteCart listner;
    Quantityincrement quantityincrement;
    int number=1;
    ArrayList<String> names=new ArrayList<String>();


    /**
     * Passing MyCartActivity into both callback fields means that activity must implement
     * DeleteCart and Quantityincrement. The cart list is kept by reference, and it is this same
     * list that the remove handler shrinks.
     */
    public MyCartAdapter(Context context, List<AddCartResbonse.CartDetail> addcart, MyCartActivity listner) {
           this.context=context;
           this.addcart=addcart;
           this.listner=listner;
           this.quantityincrement = listner;


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.my_product_recycler,parent,false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AddCartResbonse.CartDetail cartDetail=addcart.get(position);
        holder.my_product_name.setText(cartDetail.getProdName());
        holder.my_product_price.setText(cartDetail.getSellingPrice());
        holder.my_product_quantity.setText(cartDetail.getProdQuantity());
        holder.my_product_mesurment.setText(cartDetail.getMeasurementName());
        holder.product_id.setText(cartDetail.getProdCode());
        holder.category.setText(String.valueOf(cartDetail.getMaincName()));

        // The id list is rebuilt from scratch on every bind, so it never holds duplicates. With
        // three cart items it ends up holding their three product ids in list order. When the cart
        // is empty no row binds, so these keys are not rewritten here.
        names.clear();
        for(int i=0;i<addcart.size();i++)
        {
            names.add(addcart.get(i).getProdId());
        }


        Glide.with(context).load(cartDetail.getProdImageurl())

                .placeholder(R.drawable.no_img_available)
                .into(holder.my_img);
        Sharedpreference.setArrayPrefs("Name",names,context);
        Sharedpreference.storeStringValue(context, "Cart_size",String.valueOf(addcart.size()));




        // This listener is set again on each bind, so it captures this row's cartDetail and
        // position. The new value comes from the shown text, so non-numeric text would make
        // parseInt throw. A shown 3 turns into 2 and 2 is reported. A shown 1 does nothing, so the
        // quantity never drops below 1.
        holder.decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vall = Integer.parseInt(holder.my_product_quantity.getText().toString());
                if (vall>1) {
                    vall -= 1;
                    holder.my_product_quantity.setText("" + vall);
                    quantityincrement.increment(true,cartDetail.getProdId(),vall,cartDetail.getCartId(),position,cartDetail);

                }
            }
        });
        // This works like decrement but is capped at 10: a shown 9 becomes 10 and is reported,
        // while a shown 10 is left alone. The first argument passed is true in both directions.
        holder.increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vall = Integer.parseInt(holder.my_product_quantity.getText().toString());
                if (vall<10) {
                    vall += 1;
                    holder.my_product_quantity.setText("" + vall);
                    quantityincrement.increment(true, cartDetail.getProdId(), vall, cartDetail.getCartId(),position, cartDetail);

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return addcart.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView my_product_name,my_product_price,my_product_description,my_product_mesurment;
        private TextView my_product_quantity;
        private ImageView my_img;
        private ImageView remove;
        private ImageView increment,decrement;
        TextView product_id,category;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            my_img=itemView.findViewById(R.id.my_product_img);
            my_product_name=itemView.findViewById(R.id.my_product_name);
            my_product_price=itemView.findViewById(R.id.my_product_price);
            my_product_quantity=itemView.findViewById(R.id.integer_number1);
            my_product_mesurment=itemView.findViewById(R.id.my_product_mesurment);
            remove=itemView.findViewById(R.id.remove_to_cart);
            increment=itemView.findViewById(R.id.increase1);
            decrement=itemView.findViewById(R.id.decrease1);
            product_id=itemView.findViewById(R.id.productid);
            category=itemView.findViewById(R.id.category);





            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listner != null) {
                        // Get the adapter position of the item to be deleted
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Notify the listener to handle the delete action
                            listner.onDeleteClick(position);
                            // The listener is told before the item leaves the list, so at that
                            // moment the position still points at the item being removed.
                            addcart.remove(position);
                            notifyItemRemoved(position);
                            // Rows after the removed one shift up by one. Rebinding them refreshes
                            // the position that each one captured in its bind-time click
                            // listeners.
                            notifyItemRangeChanged(position, addcart.size());

                        }
                    }
                }
            });

            increment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int vall = Integer.parseInt(addcart.get(getAdapterPosition()).getProdQuantity());
                    if(vall < 10) {
                        vall = vall + 1;
                        my_product_quantity.setText("" + vall);
                        addcart.get(getAdapterPosition()).setProdQuantity(String.valueOf(number));
                    }


                }
            });
            decrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int vall = Integer.parseInt(addcart.get(getAdapterPosition()).getProdQuantity());
                    if(vall > 1) {
                        my_product_quantity.setText(String.valueOf(number));
                        addcart.get(getAdapterPosition()).setProdQuantity(String.valueOf(number));
                    }


                }
            });

        }
    }
}
