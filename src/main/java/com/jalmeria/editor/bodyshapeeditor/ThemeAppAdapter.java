/*
 * Fills a grid from SplashActivity's bannerNames3, bannerImages3 and bannerLinks3, read by the
 * same index, with the count taken from the names list. Each card is tinted with the colour at its
 * position in SplashActivity.colors. Tapping the image opens the entry's link in an outside app.
 * The label keeps the colour from the shared layout.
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

class ThemeAppAdapter extends RecyclerView.Adapter<ThemeAppAdapter.ThemeAppHolder> {
    private List<String> items;
    private Context context;
    String tag;


    public ThemeAppAdapter(Context context ) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return SplashActivity.bannerNames3.size();
    }
    @Override
    public void onBindViewHolder(final ThemeAppHolder holder, final int position) {
        holder.label.setText(SplashActivity.bannerNames3.get(position));
        try {
            // The banner file name is appended to a fixed base address. Glide's
            // IllegalArgumentException, raised for a destroyed activity, is logged and binding
            // continues.
            Glide.with(context).load("http://apps.bannerhost.example/images/banner/" + SplashActivity.bannerImages3.get(position)).placeholder(R.drawable.placeholder).into(holder.image);
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }
        try {
            // Past the end of colors, the caught exception leaves the card with its current
            // background: the layout default, or a tint left by an earlier binding of this
            // recycled holder.
            holder.card.setBackgroundColor(SplashActivity.colors[position]);
        }catch(ArrayIndexOutOfBoundsException ie){
            ie.printStackTrace();
        }
        // Only the image is clickable. The position captured at bind time is replaced whenever the
        // holder is rebound.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.bannerLinks3.get(position)));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With no activity able to open the link, a toast replaces the
                // ActivityNotFoundException.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public ThemeAppHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflated unattached because RecyclerView adds the view to the grid itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_gridview_adapter, parent, false);
        return new ThemeAppHolder(view);
    }

    public class ThemeAppHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;
        RelativeLayout card;

        public ThemeAppHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            image = itemView.findViewById(R.id.grid_image);
            label = itemView.findViewById(R.id.appname);
            // A selected label can run as a marquee without focus, when the layout enables that.
            label.setSelected(true);
        }
    }
}
