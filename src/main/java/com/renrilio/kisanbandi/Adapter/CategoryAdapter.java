/*
 * Shows each main menu category as a row with a capitalised name and a Glide-loaded image, drawn
 * from the mainmenus list passed to the constructor. Tapping a row opens SubCategoryActivity for
 * that category and records the category name in shared preferences. The list is read live by
 * position, so the caller must call the notify methods after changing it.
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
import com.renrilio.kisanbandi.SubCategoryActivity;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.CategoryResbonse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    List<CategoryResbonse.Mainmenu> mainmenus;
    List<CategoryResbonse.Submenu> submenus;
    Context context;

    /**
     * Keeps the caller's lists by reference rather than copying them.
     */
    public CategoryAdapter(Context context, List<CategoryResbonse.Mainmenu> mainmenus, List<CategoryResbonse.Submenu> submenus) {
        this.context = context;
        this.mainmenus = mainmenus;
        this.submenus = submenus;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.maincategory_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int postion) {
       // The menu is final so the click listener below can capture the category bound to this row.
       final CategoryResbonse.Mainmenu menu = mainmenus.get(postion);
        String category=menu.getMaincName();
        // Makes the first character upper case and the rest lower case, so "FRUITS" or "fruits"
        // both show as "Fruits"; an empty name makes substring(0, 1) throw.
        holder.category.setText(category.substring(0, 1).toUpperCase() + category.substring(1).toLowerCase());

        String img=menu.getImgUrl();

        // AUTOMATIC lets Glide choose what to cache on disk for the remote image URL.
        Glide.with(context).load(img).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.img);

        holder.liear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity receives the category name under the "Main_Category" extra.
                Intent intent = new Intent(context, SubCategoryActivity.class);
                 intent.putExtra("Main_Category",menu.getMaincName());
                context.startActivity(intent);
                // The same name is also saved under the "Category" preference key.
                Sharedpreference.storeStringValue(context,"Category",menu.getMaincName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainmenus.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView category;
        ImageView img;
        LinearLayout liear_layout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            category=itemView.findViewById(R.id.category_name);
            img=itemView.findViewById(R.id.category_img);
            liear_layout=itemView.findViewById(R.id.category_layout);
        }
    }
}
