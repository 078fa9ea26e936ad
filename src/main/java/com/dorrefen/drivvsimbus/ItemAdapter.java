/*
 * Binds a vertical list of categories. Each row shows the category name, a horizontal child list
 * of its first three content items through ContentAdapter, and a see-all button. The button opens
 * SeeAllActivity with the row's name and position. All child lists share one RecycledViewPool, so
 * item views can be reused across rows.
 */
package com.dorrefen.drivvsimbus;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyView> {
    /**
     * Each holder sets up its horizontal layout manager once, when it is created, and binding only
     * swaps the adapter. It reads the outer adapter's context, which the constructor sets before
     * any holder exists.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public TextView textView;
        RecyclerView recyclerview;
        LinearLayoutManager mLayoutManager;
        ImageView imageSeeAll;

        public MyView(View view) {
            super(view);
            textView = view.findViewById(R.id.textCategoryName);
            imageSeeAll = view.findViewById(R.id.imageSeeAll);

            recyclerview = view
                    .findViewById(R.id.rv_child);
            mLayoutManager = new LinearLayoutManager(
                    context);
            mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerview.setHasFixedSize(true);
            recyclerview.setNestedScrollingEnabled(false);
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            recyclerview.setLayoutManager(mLayoutManager);
        }
    }

    private ArrayList<Category> categoryArrayList;
    private ArrayList<Content> contentArrayList = new ArrayList<>();
    ContentAdapter contentAdapter;
    Context context;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public ItemAdapter(Context context, ArrayList<Category> categoryList) {
        this.categoryArrayList = categoryList;
        this.context = context;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_item, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        holder.textView.setText(categoryArrayList.get(position).getName());

        // Each bind builds a new three-item list and a new ContentAdapter. The get(0), get(1) and
        // get(2) calls throw IndexOutOfBoundsException for a category with fewer than three items.
        contentArrayList = new ArrayList<>();
        contentArrayList.add(categoryArrayList.get(position).getContentArrayList().get(0));
        contentArrayList.add(categoryArrayList.get(position).getContentArrayList().get(1));
        contentArrayList.add(categoryArrayList.get(position).getContentArrayList().get(2));
        contentAdapter = new ContentAdapter(context, contentArrayList);
        holder.recyclerview.setAdapter(contentAdapter);
        holder.recyclerview.setRecycledViewPool(recycledViewPool);

        holder.imageSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentConfig = new Intent(context, SeeAllActivity.class);
                intentConfig.putExtra("Name",categoryArrayList.get(position).getName());
                // The position is captured at bind time. SeeAllActivity uses it to index the
                // category list it parses again from the same file.
                intentConfig.putExtra("position",position);
              context.startActivity(intentConfig);
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryArrayList.size();
    }
}
