/*
 * Fills a grid from SplashActivity's bannerNames2, bannerImages2 and bannerLinks2, which share one
 * index, with the item count taken from the names list. Each card is also tinted with the colour
 * at its position in SplashActivity.colors. Only the image opens the entry's link, and labels are
 * drawn in white.
 */
package com.jalmeria.editor.bodyshapeeditor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.List;

class ColorfulAppAdapter extends RecyclerView.Adapter<ColorfulAppAdapter.ColorfulAppHolder> {
    private List<String> items;
    private Context context;
    String tag;


    public ColorfulAppAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return SplashActivity.bannerNames2.size();
    }


    @Override
    public void onBindViewHolder(final ColorfulAppHolder holder, final int position) {
        holder.label.setText(SplashActivity.bannerNames2.get(position));
        try {
            // If Glide.with rejects the context, the error is logged and the cell keeps its name
            // without an image.
            Glide.with(context).load("http://apps.bannerhost.example/images/banner/" + SplashActivity.bannerImages2.get(position)).placeholder(R.drawable.placeholder).into(holder.image);
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }
        try {
            // A position beyond the end of colors throws ArrayIndexOutOfBoundsException, which is
            // caught. The card then keeps its current background: the layout's colour for a fresh
            // holder, or an earlier entry's tint for a recycled one. For example, with five
            // colours, entry 7 may reuse entry 2's colour.
            holder.card.setBackgroundColor(SplashActivity.colors[position]);
        }catch(ArrayIndexOutOfBoundsException ie){
            ie.printStackTrace();
        }
        // Only the image takes taps here, not the whole card. The captured position is refreshed
        // on each bind.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.bannerLinks2.get(position)));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    // If no activity can handle the link, ActivityNotFoundException is turned into
                    // a toast.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public ColorfulAppHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflated without attaching, because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_gridview_adapter, parent,false);
        return new ColorfulAppHolder(view);
    }

    public class ColorfulAppHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;
        RelativeLayout card;

        public ColorfulAppHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            image = itemView.findViewById(R.id.grid_image);
            label = itemView.findViewById(R.id.appname);
            // Selection lets a marquee-ellipsized label scroll without focus.
            label.setSelected(true);
            // Set in code, so it overrides any text colour the shared layout gives the label.
            label.setTextColor(Color.WHITE);
        }
    }
}
