/*
 * Shows a grid of thumbnails of image files, one per CreationItem path. Tapping a thumbnail opens
 * SaveImage with that file's path. The list sits in a static field, so each new adapter replaces
 * the list that every instance, and any other reader of CreationGridAdapter.items, sees.
 */
package com.jalmeria.editor.bodyshapeeditor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

class CreationGridAdapter extends RecyclerView.Adapter<CreationGridAdapter.CreationHolder> {

    public static ArrayList<CreationItem> items;
    private Context context;
    public CreationGridAdapter(MyCreationGridActivity myCreationActivity, ArrayList<CreationItem> list) {
        this.context = myCreationActivity;
        // This assigns the static field, so the latest constructor call decides what all adapters
        // show.
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(CreationHolder holder, int position) {
        CreationItem creationItem = items.get(position);
        final String path = creationItem.getPath();
        // A null path skips the load, so a recycled holder can go on showing the previous item's
        // thumbnail.
        if (path != null) {
            Glide.with(this.context).load(Uri.fromFile(new File(path))).into(holder.image);
        }
        // The path is captured per bind and passed as the "ImagePath" extra; a null path is sent
        // as a null extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, SaveImage.class);
                intent.putExtra("ImagePath",path);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public CreationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // The holder is inflated unattached because RecyclerView attaches it.
       return new CreationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_all, parent, false));
    }

    public class CreationHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public CreationHolder(View v)
        {
            super(v);
            image=v.findViewById(R.id.imImage);
        }
    }
}
