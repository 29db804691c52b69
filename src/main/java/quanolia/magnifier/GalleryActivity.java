/*
 * Shows the registry's files in a three-column grid with equal gaps, and opens the viewer at a
 * tapped index. GalleryAdapter reads the list straight from MediaFileRegistry, so onResume only
 * has to redraw when the registry's modified flag is set. openPhoto passes the grid index on
 * unchanged as the viewer's first page.
 */
package quanolia.magnifier;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anasun.magnifier.R;
import quanolia.magnifier.core.GridSpacingDecoration;
import quanolia.magnifier.core.MediaFileRegistry;

/**
 * The captured photos and videos of MediaFileRegistry in a grid; a tap opens PhotoViewActivity.
 */
public class GalleryActivity extends AppCompatActivity {

    private static final int SPAN_COUNT = 3;

    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        // Four density-independent pixels in device pixels, truncated: at density 2.0 the gap is 8
        // px.
        int spacing = (int) (4 * getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new GridSpacingDecoration(SPAN_COUNT, spacing, true));
        adapter = new GalleryAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A file removed in the viewer leaves the grid out of date.
        MediaFileRegistry registry = MediaFileRegistry.getInstance();
        if (registry.modified) {
            // Cleared before the redraw, so a later resume with no new removals skips it.
            registry.modified = false;
            adapter.notifyDataSetChanged();
        }
    }

    final void openPhoto(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra(PhotoViewActivity.EXTRA_POSITION, position);
        startActivity(intent);
    }
}
