/*
 * Shows the product catalogue as rows with add-to-cart controls and a name search. Each bind looks
 * up the product's id in the cart list through checking(), then shows either an add button with a
 * quantity picker or a button that opens MyCartActivity. Tapping a row opens
 * IndivudualProductActivity with the product's fields as extras. The add button saves the
 * product's id, quantity, price and seller to shared preferences, then hands the row position and
 * typed quantity to the ItemAdd listener, which the constructor takes as DashboardFragment.
 * Filtering searches filterproductdetails, the list given to the constructor, and swaps in a new
 * products list, which is the list actually shown.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.renrilio.kisanbandi.Utils.ItemAdd;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.AddCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.AllProductModule;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OrderslistAdapter extends RecyclerView.Adapter<OrderslistAdapter.ViewHolder> implements Filterable {

    int number=1;
    ItemAdd listner;
    ArrayList<String> names=new ArrayList<String>();
    ArrayList<String> my_cart=new ArrayList<String>();
    ArrayList<String> price=new ArrayList<String>();
    boolean insert;
    List<AllProductModule.Product> products;
    List<AllProductModule.Product> filterproductdetails;
    Context context;
    List<AddCartResbonse.CartDetail> cartDetailList;

    /**
     * products and filterproductdetails start as the same list object. Filtering and filterList
     * replace products only, so the unfiltered list stays available for the next search.
     */
    public OrderslistAdapter(Context context, List<AllProductModule.Product> products, DashboardFragment listner, List<AddCartResbonse.CartDetail> cartDetailList) {
        this.products = products;
        this.context = context;
        this.listner = listner;
        this.cartDetailList = cartDetailList;
        this.filterproductdetails = products;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AllProductModule.Product product = products.get(position);
        // Both visibility branches set all three views because rows are recycled: a row last used
        // for an in-cart product would otherwise keep showing its remove button. A null cart list
        // is treated the same as a product that is not in the cart.
        if (cartDetailList != null) {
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

        String prodImageurl = product.getProdImageurl();
        Glide.with(context)
                .load(prodImageurl)
                .into(holder.imageView);
        holder.mesurment.setText("Qty :"+product.getMeasurementName());




        holder.full_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IndivudualProductActivity.class);
                // The flag lets startActivity run from a Context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("product_id", product.getProdId());
                intent.putExtra("product_code", product.getProdCode());
                intent.putExtra("Price", product.getSellingPrice());
                intent.putExtra("Name", product.getProdName());
                intent.putExtra("Description", product.getProdDetail());
                intent.putExtra("Image",product.getProdImageurl());
                intent.putExtra("Sellerid",product.getSellerId());
                intent.putExtra("Cartavailable",product.getCart_available());
                intent.putExtra("measurement",product.getMeasurementName());
                context.startActivity(intent);
            }
        });
        // For a product already in the cart, this button only opens MyCartActivity; nothing is
        // removed from cartDetailList here.
        holder.remove_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });






    }
    /**
     * Replaces the shown list without touching filterproductdetails, so a later empty search query
     * restores the constructor's list rather than this one.
     */
    public void filterList(List<AllProductModule.Product> filterproductlist){
        products=filterproductlist;
        notifyDataSetChanged();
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
                String charString = charSequence.toString();
                // the list shown is replaced in publishResults, on the main thread
                List<AllProductModule.Product> result;
                if (charString.isEmpty()) {
                    result = filterproductdetails;
                } else {
                    ArrayList<AllProductModule.Product> filterlist = new ArrayList<>();
                    for (AllProductModule.Product productlist : filterproductdetails) {
                        if (productlist.getProdName().toLowerCase().contains(charString.toLowerCase())) {
                            filterlist.add(productlist);
                        }

                    }
                    result = filterlist;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing products and calling notifyDataSetChanged redraws every row, so
                // checking() runs again for each visible product.
                products = (ArrayList<AllProductModule.Product>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, incrase, decrease;
        TextView name, price, mesurment, description;
        Button add_cart,remove_cart;
        LinearLayout full_layout,quantity_layout;
        EditText qty;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.product_image);
            name = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.product_price);
            mesurment = itemView.findViewById(R.id.qty);
            incrase = itemView.findViewById(R.id.increase);
            decrease = itemView.findViewById(R.id.decrease);
            qty = itemView.findViewById(R.id.integer_number);
            add_cart = itemView.findViewById(R.id.add_to_cart);
            description = itemView.findViewById(R.id.product_description);
            full_layout = itemView.findViewById(R.id.allproduct_layout);
            quantity_layout=itemView.findViewById(R.id.quantity_layout);
            remove_cart=itemView.findViewById(R.id.removed_to_cart);

            // The quantity field must hold some text; an empty field shows a toast, and nothing is
            // stored or sent.
            add_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qty.getText().length() != 0)
                    {
                        // The stored Prod_Quantity comes from the product's own quantity field,
                        // which the increase button updates, while the listener below receives the
                        // typed text.
                        Sharedpreference.storeStringValue(context,"Prod_Id",products.get(getAdapterPosition()).getProdId());
                        Sharedpreference.storeStringValue(context,"Prod_Quantity",products.get(getAdapterPosition()).getProdQuantity());
                        Sharedpreference.storeStringValue(context,"Product_price",products.get(getAdapterPosition()).getSellingPrice());
                        Sharedpreference.storeStringValue(context,"seller_id",products.get(getAdapterPosition()).getSellerId());
                        if (listner != null) {
                            // Get the adapter position of the item to be added
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {

                                listner.onAddClick(position,qty.getText().toString());
                                // These three settings match the in-cart branch of
                                // onBindViewHolder, so the row looks added at once, before any
                                // rebind.
                                add_cart.setVisibility(View.GONE);
                                remove_cart.setVisibility(View.VISIBLE);
                                quantity_layout.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        Toast.makeText(context, "Add minimum Qty", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // An empty field reads as 0 and a value of 1 stays 1, so this never lowers the
            // quantity below 1; a 3 becomes 2.
            decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int val1= qty.getText().length() == 0 ? 0 : Integer.parseInt(qty.getText().toString());
                    if (val1 > 1) {
                        val1--;
                        qty.setText("" + val1);
                    }

                }
            });
            incrase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int vall = Integer.parseInt(qty.getText().toString());
                    if(vall<10) {
                        vall = vall + 1;
                        qty.setText("" + vall);
                    }
                }

            });

            // An empty field counts as 0, so the first tap shows 1, and values stop at 10. The new
            // count is also written to the product, which is where the add button reads
            // Prod_Quantity from.
            incrase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int val2 = qty.getText().length() == 0 ? 0 : Integer.parseInt(qty.getText().toString());
                    if (val2 < 10) {
                        val2++;
                        qty.setText(String.valueOf(val2));
                        products.get(getAdapterPosition()).setProdQuantity(String.valueOf(val2));
                    }



                }
            });


        }
    }


    /**
     * Returns the index of the last cart entry whose product id equals prod_id ignoring case, or
     * -1 when none match or the cart list is empty; the loop does not stop at the first match.
     * With cart ids a, B, b and prod_id "b", index 1 is found and then overwritten by 2, so 2 is
     * returned. The caller must check cartDetailList for null first, as onBindViewHolder does.
     */
    public int checking(String prod_id) {
        int in = -1;
        if (cartDetailList.size() != 0) {
            for (int l = 0; l < cartDetailList.size(); l++) {
                if (cartDetailList.get(l).getProdId().equalsIgnoreCase(prod_id)) {
                    in = l;

                }
            }
        }

        return in;
    }

}
