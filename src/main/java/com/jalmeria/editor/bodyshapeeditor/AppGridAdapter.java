/*
 * Fills a RecyclerView grid with promotional entries taken from SplashActivity's static lists
 * bannerNames1, bannerImages1 and bannerLinks1, which are read by the same index. getItemCount
 * uses only the names list, so the image and link lists must be at least as long, or binding or
 * tapping an entry throws. Each bound cell shows the name and loads the banner by appending the
 * stored file name to a fixed base address. Tapping the cell hands the entry's link to an outside
 * app.
 */
package com.jalmeria.editor.bodyshapeeditor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppGridHolder> {
    private List<String> items;
    private Context context;
    String tag;


    /**
     * The context is used for Glide loads, starting the link activity and showing toasts.
     */
    public AppGridAdapter(Context context ) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return SplashActivity.bannerNames1.size();
    }
    @Override
    public void onBindViewHolder(final AppGridHolder holder, final int position) {
        holder.label.setText(SplashActivity.bannerNames1.get(position));
        try {
            // Glide shows the placeholder drawable until the download finishes. An
            // IllegalArgumentException from Glide.with, which it raises for a destroyed activity,
            // is caught and logged so the name is still bound.
            Glide.with(context).load("http://apps.bannerhost.example/images/banner/" + SplashActivity.bannerImages1.get(position)).placeholder(R.drawable.placeholder).into(holder.image);
        }catch (IllegalArgumentException ie){
            ie.printStackTrace();
        }

        // The listener captures the position from this bind. A recycled holder gets a new listener
        // on its next bind, so taps always use the entry it currently shows.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.bannerLinks1.get(position)));
                // BROWSABLE restricts matches to activities that accept links from a browser. When
                // none matches, startActivity throws ActivityNotFoundException and a toast appears
                // instead of a crash.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "unable to find market app", Toast.LENGTH_LONG).show();
                }

            }
        });

    }
    @Override
    public AppGridHolder onCreateViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still applies the layout's own params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_single, parent, false);
        return new AppGridHolder(view);
    }

    public class AppGridHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;
        RelativeLayout card;

        public AppGridHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.MainAd);
            image = itemView.findViewById(R.id.grid_image);
            label = itemView.findViewById(R.id.appname);
            // A selected TextView can scroll long names as a marquee without focus, if the layout
            // enables marquee ellipsizing.
            label.setSelected(true);


        }
    }
}
