/*
 * Feeds a RecyclerView from a list of Content, inflating child_item rows that show each title and
 * thumbnail. A tap on the thumbnail calls the ad helper and then opens WebViewActivity with the
 * entry's Content value as the "link" extra. The adapter keeps the list reference it is given, and
 * getItemCount reads the size of that same list on each call.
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

public class ContentAdapter extends
        RecyclerView.Adapter<ContentAdapter.MyView> {
    Context context;
    private ArrayList<Content> contentArrayList;

    public class MyView extends RecyclerView.ViewHolder {
        public TextView textView;
        ImageView imageView, imagePlay,imagePlayGame;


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
    public ContentAdapter(Context context, ArrayList<Content> contentList) {
        this.contentArrayList = contentList;
        this.context = context;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item,
                parent, false);

        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, int position) {
        // The outer catch only logs, so a failure here leaves the row partly bound instead of
        // crashing. Any exception from building or loading the image request is caught separately,
        // so the title and the click listener still get set.
        try {
            holder.textView.setText(contentArrayList.get(position).getTitle());

            try {
                String imageUrl = contentArrayList.get(position).getThumbnail();
                Glide.with(context).load(new GlideUrl(imageUrl)).into(holder.imageView);
            }catch (Exception ignored){}
            // The play overlay is hidden on every bind, whatever state the reused holder had.
            holder.imagePlay.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context must be an Activity, because the ad call casts it.
                    DriveBusUtilityUnity.showVideosAds((Activity) context);
                    Intent intent = new Intent(context,WebViewActivity.class);
                    // The listener reads the list at click time using the position captured at
                    // bind time, so it opens whichever entry sits at that index when tapped.
                    intent.putExtra("link",contentArrayList.get(position).getContent());
                    context.startActivity(intent);
                }

            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return contentArrayList.size();
    }
}
