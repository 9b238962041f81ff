/*
 * Shows a list of similar products built from parallel string lists that share one index, and
 * opens the product detail screen when a row is tapped. The row count comes from name, so every
 * other list must hold at least as many entries, or binding throws an IndexOutOfBoundsException.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.IndivudualProductActivity;
import com.renrilio.kisanbandi.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SameProductAdapter extends RecyclerView.Adapter<SameProductAdapter.ViewHolder> {
    /**
     * Each list is replaced by the constructor's argument, so the empty lists made here are
     * dropped once the adapter is built.
     */
    ArrayList<String>name=new ArrayList<>();
    ArrayList<String>price=new ArrayList<>();
    ArrayList<String>quantity=new ArrayList<>();
    ArrayList<String>mesurment=new ArrayList<>();
    ArrayList<String>description=new ArrayList<>();
    ArrayList<String>distance=new ArrayList<>();
    ArrayList<String>image_url=new ArrayList<>();
    ArrayList<String>product_id=new ArrayList<>();
    ArrayList<String>product_code=new ArrayList<>();
    ArrayList<String>grade_list=new ArrayList<>();
    Context context;

    /**
     * Lists are kept by reference rather than copied, so a caller that changes them must notify
     * the adapter.
     */
    public SameProductAdapter(Context context, ArrayList<String>product_id, ArrayList<String> product_code, ArrayList<String>name, ArrayList<String>price, ArrayList<String>quantity, ArrayList<String>mesurment, ArrayList<String>description, ArrayList<String>distance, ArrayList<String>image_url, ArrayList<String> grade_list) {
        this.context=context;
        this.name=name;
        this.price=price;
        this.quantity=quantity;
        this.mesurment=mesurment;
        this.description=description;
        this.distance=distance;
        this.image_url=image_url;
        this.product_code=product_code;
        this.product_id=product_id;
        this.grade_list=grade_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.same_product_recycler,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.grade.setText(grade_list.get(position));
        holder.name.setText(name.get(position));
        holder.price.setText(price.get(position));
        holder.quantity.setText(quantity.get(position));
        holder.mesurment.setText(mesurment.get(position));
        holder.disctiption.setText(description.get(position));
        holder.distance.setText(distance.get(position));
        // A null image list hides the image view and loads the no-image drawable into it, so a row
        // that shows the view again sees the placeholder rather than a stale picture.
        if (image_url !=null){
            Glide.with(context).load(image_url.get(position)).into(holder.img);
        }else{
            holder.img.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.no_img_available).into(holder.img);
        }
        // The bound position is captured by the listener; the extras are read from the lists again
        // at tap time, so they reflect the lists as they are when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndivudualProductActivity.class);
                // Needed to start an activity when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("product_id",product_id.get(position));
                intent.putExtra("product_code",product_code.get(position));
                intent.putExtra("Price",price.get(position));
                intent.putExtra("Name",name.get(position));
                intent.putExtra("Description",description.get(position));
                intent.putExtra("Image", image_url.get(position));
                intent.putExtra("measurement",mesurment.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows name alone; the other lists are indexed by the same position.
        return name.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView name;
        TextView quantity;
        TextView price;
        TextView distance;
        TextView disctiption;
        TextView mesurment;
        TextView grade;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.same_product_img);
            name = itemView.findViewById(R.id.same_product_name);
            quantity = itemView.findViewById(R.id.same_product_quantity);
            price = itemView.findViewById(R.id.same_product_price);
            distance = itemView.findViewById(R.id.same_product_distance);
            disctiption = itemView.findViewById(R.id.same_product_description);
            mesurment = itemView.findViewById(R.id.same_product_mesurment);
            grade=itemView.findViewById(R.id.same_product_grade);
        }
    }

}
