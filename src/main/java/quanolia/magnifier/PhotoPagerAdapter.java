/*
 * Pager adapter that builds one page per entry in the shared media file registry. Entries whose
 * URI ends in jpg or png become zoomable photo views; others become a thumbnail with a centered
 * play icon that opens the file in an external video player. Pages are added to and removed from
 * the container directly, and every page is rebuilt after a data change.
 */
package quanolia.magnifier;

import anasun.magnifier.R;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;

import quanolia.magnifier.core.MediaFileRegistry;

import uk.co.senab.photoview.PhotoView;

// =============================================================================
// Adapter for photo viewer
// =============================================================================
class PhotoPagerAdapter extends PagerAdapter {
    final PhotoViewActivity activity;

    PhotoPagerAdapter(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added, since the key object is the view
        // itself.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reads the registry on each call, so removals there show up after notifyDataSetChanged.
        return MediaFileRegistry.getInstance().getCount();
    }

    private void playVideo(int position, View view) {
        try {
            String path = MediaFileRegistry.getInstance().getPath(position);
            File videoFile = new File(path);
            // Wraps the file in a content URI under the given provider authority; a file outside
            // the provider's configured paths makes this throw, which the catch prints.
            Uri videoURI = FileProvider.getUriForFile(activity,
                    "anasun.magnifier.provider",
                    videoFile);

            Intent intentVideo = new Intent(Intent.ACTION_VIEW, videoURI);
            intentVideo.setDataAndType(videoURI, "video/*");
            // Grants the receiving player read access to the content URI.
            intentVideo.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intentVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final String uri = MediaFileRegistry.getInstance().getUri(position);
        // Case-sensitive suffix test: "a.JPG" falls through to the video branch.
        if(uri.endsWith("jpg")||uri.endsWith("png")) {
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(activity).load(uri).into(photoView);
            photoView.setOnViewTapListener(new PhotoTapListener(this));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }else {
            FrameLayout frameLayout = new FrameLayout(container.getContext());
            ImageView imageView = new ImageView(container.getContext());
            ImageView overlay = new ImageView(container.getContext());
            overlay.setImageResource(R.drawable.ic_play);

            frameLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide loads a still image from the video file to serve as the thumbnail.
            Glide.with(activity).load(uri).into(imageView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            overlay.setLayoutParams(params);
            frameLayout.addView(overlay);

            // Only the play icon starts playback; taps elsewhere on the page reach the frame's bar
            // toggle listener.
            overlay.setOnClickListener(v -> {
                playVideo(position, v);
            });

            frameLayout.setOnClickListener(new BarToggleClickListener(this));

            container.addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return frameLayout;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged, so
        // a deleted file's page disappears.
        return POSITION_NONE;
    }
}
