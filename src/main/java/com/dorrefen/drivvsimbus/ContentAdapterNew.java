/*
 * Works like ContentAdapter, but inflates content_item_new and loads thumbnails as bitmaps. There
 * are two click paths: tapping the thumbnail calls the ad helper before opening WebViewActivity,
 * while tapping elsewhere on the row opens it directly without the ad call. Both pass the entry's
 * Content value as the "link" extra.
 */
package com.dorrefen.drivvsimbus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.ArrayList;

public class ContentAdapterNew extends
        RecyclerView.Adapter<ContentAdapterNew.MyView> {
    Context context;
    private ArrayList<Content> contentArrayList;

    public class MyView extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView,imagePlay,imagePlayGame;


        public MyView(View view) {
            super(view);
            textView = view
                    .findViewById(R.id.textCategoryName);
            imageView = view.findViewById(R.id.image_game);
            imagePlay = view.findViewById(R.id.image_play_game);
            imagePlayGame = view.findViewById(R.id.image_play_round);

        }
    }

    // Constructor of the class
    public ContentAdapterNew(Context context, ArrayList<Content> contentList) {
        this.contentArrayList = contentList;
        this.context = context;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_item_new,
                parent, false);

        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, int position) {
        // Unlike ContentAdapter, setting the title here is not guarded, so an index outside the
        // list throws out of onBindViewHolder.
        holder.textView.setText(contentArrayList.get(position).getTitle());

        try {
            String imageUrl = contentArrayList.get(position).getThumbnail();
            // asBitmap makes Glide decode a static bitmap, so an animated image shows a single
            // frame; any exception while building the request is ignored.
            Glide.with(context) .asBitmap().load(new GlideUrl(imageUrl)).into(holder.imageView);
        }catch (Exception ignored){}
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriveBusUtilityUnity.showVideosAds((Activity) context);
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("link",contentArrayList.get(position).getContent());
                context.startActivity(intent);
            }

        });
        // The image view consumes its own clicks, so this row listener fires only for taps outside
        // the thumbnail, and that path skips the ad call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("link",contentArrayList.get(position).getContent());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return contentArrayList.size();
    }
}
