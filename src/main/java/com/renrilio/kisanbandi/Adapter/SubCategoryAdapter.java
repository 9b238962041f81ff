/*
 * Shows sub-categories as an image and a name, taken from parallel lists indexed by position, and
 * opens the product list for a sub-category when its row is tapped. The row count comes from
 * menuname, so menu and sub_menu_id must hold at least as many entries, or binding or tapping
 * throws.
 */
package com.renrilio.kisanbandi.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.SameProductListActivity;
import com.renrilio.kisanbandi.module.Resbonse.CategoryResbonse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {
    ArrayList<String>menuname=new ArrayList<>();
    ArrayList<String>sub_menu_id=new ArrayList<>();
    ArrayList<String>image_url=new ArrayList<>();
    Context context;
    List<CategoryResbonse.Submenu>menu;




    /**
     * Lists are kept by reference, not copied, so later changes by the caller need an adapter
     * notify.
     */
    public SubCategoryAdapter(Context context, ArrayList<String>menuname, ArrayList<String>image_url, List<CategoryResbonse.Submenu>menu,ArrayList<String>sub_menu_id) {
        this.context=context;
        this.menuname=menuname;
        this.image_url=image_url;
        this.menu=menu;
        this.sub_menu_id=sub_menu_id;


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sub_category_recycler,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryResbonse.Submenu submenu=menu.get(position);
        holder.sub_category.setText(menuname.get(position));
        // A null image list hides the image and loads the no-image drawable instead.
        if (image_url !=null){
            Glide.with(context).load(image_url.get(position)).into(holder.img);
        }else{
            holder.img.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.no_img_available).into(holder.img);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No FLAG_ACTIVITY_NEW_TASK is set here, so the adapter's context must be able to
                // start activities directly, as an Activity does.
                Intent intent = new Intent(context, SameProductListActivity.class);
                // Only the sub-category id is passed; the list screen works from it alone.
                intent.putExtra("Sub_id",sub_menu_id.get(position));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return menuname.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img,img2;
        TextView sub_category;
        LinearLayout layout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.sub_menu_images);
            sub_category = itemView.findViewById(R.id.sub_menu_name);
            layout=itemView.findViewById(R.id.sub_category_full_layout);

        }
    }

}
