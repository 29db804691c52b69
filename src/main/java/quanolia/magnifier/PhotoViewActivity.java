/*
 * The pager's pages index MediaFileRegistry just as the grid does, so the position from the
 * intent, defaulting to 0, is the first page shown. deleteCurrentFile removes the file from disk
 * and from the registry, refreshes the pager and closes the viewer once nothing is left.
 */
package quanolia.magnifier;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import anasun.magnifier.R;
import quanolia.magnifier.core.MediaFileRegistry;

/**
 * Pages through the files of MediaFileRegistry, opening at the tapped one; a tap shows or hides
 * the bar, whose delete button deletes the current file.
 */
public class PhotoViewActivity extends AppCompatActivity {

    static final String EXTRA_POSITION = "position";

    private ViewPager viewPager;
    private View bar;
    private PhotoPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        bar = findViewById(R.id.layBar);
        viewPager = findViewById(R.id.viewPager);
        adapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);

        findViewById(R.id.btnDelete).setOnClickListener(v -> deleteCurrentFile());
    }

    final void toggleBar() {
        bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void deleteCurrentFile() {
        MediaFileRegistry registry = MediaFileRegistry.getInstance();
        int position = viewPager.getCurrentItem();
        // The path is read by position before removeFile, since the removal would shift the next
        // file into that position.
        new File(registry.getPath(position)).delete();
        registry.removeFile(position);
        adapter.notifyDataSetChanged();
        // With no files left the pager would be empty, so the viewer finishes.
        if (registry.getCount() == 0) {
            finish();
        }
    }
}
