/*
 * Shows a searchable grid of products, each with a quantity stepper and add-to-cart and view-cart
 * buttons, and opens a product's detail screen when its row is tapped. Each bind marks a row as
 * already in the cart by matching its id against cartDetailList, and records the lowest and
 * highest selling price in shared preferences. Adding an item saves its fields in shared
 * preferences before handing the row position and typed quantity to the ItemAdd listener. The
 * filter always searches the list given to the constructor, while filterList and publishResults
 * swap in the list that is displayed.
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

/**
 * Both filterList and the filter replace products, so positions used by bind and by the click
 * handlers refer to whatever list is shown at that moment.
 */
public class PastOrderAdapter extends RecyclerView.Adapter<PastOrderAdapter.ViewHolder> implements Filterable {
    Context context;
    List<AllProductModule.Product> products;
    ItemAdd listner;
    int number=1;
    boolean insert;
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> my_cart = new ArrayList<>();
    ArrayList<String> price = new ArrayList<>();
    /**
     * Unfiltered source for getFilter; it starts as the same list object as products and is never
     * reassigned, so filtering always starts from the constructor's list.
     */
    List<AllProductModule.Product>filterproductdetails;
    List <AddCartResbonse.CartDetail> cartDetailList;

    /**
     * The dashboard fragment is stored as the ItemAdd listener, so it must implement ItemAdd;
     * cartDetailList may be null, in which case every row offers add-to-cart.
     */
    public PastOrderAdapter(Context context, List<AllProductModule.Product> products, DashboardFragment ItemListner, List<AddCartResbonse.CartDetail> cartDetailList) {
        this.context = context;
        this.products = products;
        listner = ItemListner;
        this.cartDetailList=cartDetailList;
        filterproductdetails=products;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        insert=Sharedpreference.getBoolen(context,"Insert_Cart");
        AllProductModule.Product all = products.get(position);







        // A product found in the cart shows only the view-cart button; one not found, or any
        // product when there is no cart list, shows the add button and the quantity stepper.
        if(cartDetailList!=null){
            int check = checking(all.getProdId());
        if (check==-1) {

            holder.add_cart.setVisibility(View.VISIBLE);
            holder.remove_cart.setVisibility(View.GONE);
            holder.quantity_layout.setVisibility(View.VISIBLE);
        } else {
            holder.remove_cart.setVisibility(View.VISIBLE);
            holder.add_cart.setVisibility(View.GONE);
            holder.quantity_layout.setVisibility(View.GONE);
        }

        }else {
            holder.add_cart.setVisibility(View.VISIBLE);
            holder.remove_cart.setVisibility(View.GONE);
            holder.quantity_layout.setVisibility(View.VISIBLE);
        }
        holder.name.setText(all.getProdName());
        holder.description.setText(all.getProdDetail());
        holder.price.setText(all.getSellingPrice());
        String prodImageurl = all.getProdImageurl();
        Glide.with(context).load(prodImageurl).into(holder.imageView);
        holder.mesurment.setText("Qty :"+all.getMeasurementName());
        // Collects every product's id and price so the price range can be worked out from the
        // price list below.
        for ( int i=0; i<products.size();i++){
            names.add(products.get(i).getProdId());
            price.add(products.get(i).getSellingPrice());
        }
        // Each price must parse as a double, or parseDouble throws; the list must also hold at
        // least one entry, because data[0] seeds both bounds.
        double[] data =new double[price.size()];
        for(int i=0; i<price.size();i++){
            data[i]=Double.parseDouble(price.get(i));
        }

        // Seeding both bounds with the first price lets the else-if work: for prices 40, 25, 60,
        // Max stays 40 then becomes 60, and Min becomes 25.
        double Min = data[0], Max = data[0];
        for (int i = 1; i < data.length; i++)
        {   if (data[i] > Max)
            Max = data[i];
        else if (data[i] < Min)
            Min = data[i];
        }
        // Both bounds are saved as strings under fixed keys, so each bind overwrites the values
        // written by the previous one.
        Sharedpreference.storeStringValue(context,"Min_price",String.valueOf(Min));
        Sharedpreference.storeStringValue(context,"Max_price",String.valueOf(Max));
        holder.full_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndivudualProductActivity.class);
                // Starting an activity from a context that may not be an Activity needs this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the product's fields as extras, so the detail screen can show the product
                // without looking it up again.
                intent.putExtra("product_id",all.getProdId());
                intent.putExtra("product_code",all.getProdCode());
                intent.putExtra("Price",all.getSellingPrice());
                intent.putExtra("Name",all.getProdName());
                intent.putExtra("Description",all.getProdDetail());
                intent.putExtra("Image",all.getProdImageurl());
                intent.putExtra("Sellerid",all.getSellerId());
                intent.putExtra("Cartavailable",all.getCart_available());
                intent.putExtra("measurement",all.getMeasurementName());
                context.startActivity(intent);
            }
        });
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
     * Swaps the displayed list and redraws every row; unlike the filter, it does not change the
     * search source.
     */
    public  void filterList(List<AllProductModule.Product> filterdNames) {
        this.products = filterdNames;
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
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // the list shown is replaced in publishResults, on the main thread
                List<AllProductModule.Product> result;
                // An empty query restores the full list given to the constructor.
                if (charString.isEmpty()) {
                    result = filterproductdetails;
                } else {
                    ArrayList<AllProductModule.Product> filteredList = new ArrayList<>();
                    for (AllProductModule.Product row : filterproductdetails) {

                        // case-insensitive match on the product name
                        if (row.getProdName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast assumes an ArrayList, which the non-empty branch always builds.
                products = (ArrayList<AllProductModule.Product>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Returns the index of the last cart entry whose product id equals id, ignoring case, or -1
     * when none matches or the list is empty. For cart ids "7", "9", "7" and id "7" it returns 2.
     * cartDetailList must not be null; the caller checks this before calling.
     */
    public int checking(String id){
        int index = -1;
        if(cartDetailList.size()!=0){
            for(int i = 0 ;i< cartDetailList.size();i++){
                if (cartDetailList.get(i).getProdId().equalsIgnoreCase(id))
                    index = i;
            }}
        return index;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView price;
        TextView mesurment;
        Button add_cart;
        ImageView incrase,decrease;
        EditText qty;
        TextView description;
        LinearLayout full_layout;
        LinearLayout quantity_layout;
        Button remove_cart;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.product_image);
            name = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.product_price);
            mesurment = itemView.findViewById(R.id.qty);
            incrase= itemView.findViewById(R.id.increase);
            decrease=itemView.findViewById(R.id.decrease);
            qty=itemView.findViewById(R.id.integer_number);
            add_cart = itemView.findViewById(R.id.add_to_cart);
            description=itemView.findViewById(R.id.product_description);
            full_layout=itemView.findViewById(R.id.allproduct_layout);
            quantity_layout=itemView.findViewById(R.id.quantity_layout);
            remove_cart=itemView.findViewById(R.id.removed_to_cart);

            add_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty quantity field blocks the add and shows a toast instead.
                    if(qty.getText().length()!=0) {
                        // The product id, stock quantity, price and seller id are saved in shared
                        // preferences before the listener is called, so whatever the listener
                        // starts can read them.
                        Sharedpreference.storeStringValue(context, "Prod_Id", products.get(getAdapterPosition()).getProdId());
                        Sharedpreference.storeStringValue(context, "Prod_Quantity", products.get(getAdapterPosition()).getProdQuantity());
                        Sharedpreference.storeStringValue(context, "Product_price", products.get(getAdapterPosition()).getSellingPrice());
                        Sharedpreference.storeStringValue(context, "seller_id", products.get(getAdapterPosition()).getSellerId());
                        if (listner != null) {
                            int position = getAdapterPosition();
                            // NO_POSITION means the row is no longer bound to an item, so the
                            // listener is skipped.
                            if (position != RecyclerView.NO_POSITION) {
                                listner.onAddClick(position, qty.getText().toString());
                                // Hides the add button and stepper right away, so the row looks
                                // the same as a bind would show it for a product found in the
                                // cart.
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
            decrease.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v)
                {
                    // An empty field counts as 0; the count never drops below 1, so 1 stays 1.
                    int quantity = qty.getText().length() == 0 ? 0 : Integer.parseInt(qty.getText().toString());
                    if (quantity >1){
                        quantity = quantity - 1;
                        qty.setText(""+quantity);
                    }
                }
            });
            incrase.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int quantity = Integer.parseInt(qty.getText().toString());
                    if (quantity < 10) {
                        quantity = quantity + 1;
                        qty.setText(""+quantity);
                    }
                }
            });
            // An empty field counts as 0, so the first tap gives 1; at 10 the tap does nothing.
            // The new count is also written into the product model, so the count is still there if
            // the row is bound again.
            incrase.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    int increaseValueInt = (qty.getText().length() == 0 ? 0 : Integer.parseInt(qty.getText().toString())) + 1;
                    if (increaseValueInt <= 10) {
                        qty.setText(String.valueOf(increaseValueInt));
                        products.get(getAdapterPosition()).setProdQuantity(String.valueOf(increaseValueInt));
                    }

                }
            });



        }

    }
}
