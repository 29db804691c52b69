/*
 * Binds each registry index to a center-cropped thumbnail whose click opens the viewer at that
 * index. The count and the URIs are read from MediaFileRegistry on every call, so after a removal
 * a notifyDataSetChanged is all the grid needs.
 */
package quanolia.magnifier;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import quanolia.magnifier.core.MediaFileRegistry;

/**
 * The gallery's grid items: a thumbnail of each file of MediaFileRegistry.
 */
class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {
    final GalleryActivity activity;

    GalleryAdapter(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Fixed row height of 120 dp; the grid's column sets the width.
        int size = (int) (120 * parent.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ThumbnailHolder holder = new ThumbnailHolder(imageView);
        // The position is read at click time, not bind time, so it follows items that moved after
        // a removal.
        imageView.setOnClickListener(v -> activity.openPhoto(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // Glide loads the image off the main thread into this possibly recycled view.
        Glide.with(activity).load(MediaFileRegistry.getInstance().getUri(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return MediaFileRegistry.getInstance().getCount();
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        ThumbnailHolder(ImageView imageView) {
            super(imageView);
        }
    }
}
