/*
 * Builds the list of saved pictures from the app-named folder on external storage and hands it to
 * a three-column grid. Each entry whose name ends in .jpg, .jpeg or .png, in any letter case,
 * becomes one item holding the file's absolute path and name. Items keep the order that listFiles
 * returns, which is not sorted.
 */
package com.jalmeria.editor.bodyshapeeditor;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * A grid of the image files in the creations folder, named after the app, on external storage.
 * A folder that is absent gives an empty grid.
 */
public class MyCreationGridActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        ArrayList<CreationItem> items = new ArrayList<>();
        // listFiles returns null when the folder is absent or is not a directory, and the null
        // check below turns that into an empty list.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                // The name is lowercased before the extension test, so a file named PHOTO.PNG
                // matches too. Directories and files such as notes.txt are left out.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    CreationItem item = new CreationItem();
                    item.setPath(file.getAbsolutePath());
                    item.setTitle(file.getName());
                    item.setFlag(false);
                    items.add(item);
                }
            }
        }

        RecyclerView grid = findViewById(R.id.creation_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the list even when it is empty, so the grid is always set up.
        grid.setAdapter(new CreationGridAdapter(this, items));
    }
}
