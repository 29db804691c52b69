/*
 * Robolectric tests of the gallery grid and the photo viewer over three real files in the test
 * pictures folder, one of them named .mp4. Before each test, files() writes the files and reloads
 * MediaFileRegistry, and each test starts its screens through TestDevice, which close() tears down
 * afterwards. The grid test checks thumbnails, spacing, the opened intent and the refresh after a
 * removal. The viewer tests check the opening page, zoom, the video play intent, bar toggling and
 * deletion.
 */
package quanolia.magnifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanolia.magnifier.TestDevice.idle;
import static quanolia.magnifier.TestDevice.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import anasun.magnifier.R;
import quanolia.magnifier.core.MediaFileRegistry;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final TestDevice device = new TestDevice();
    private final MediaFileRegistry registry = MediaFileRegistry.getInstance();
    private int video;

    @Before
    public void files() throws IOException {
        File folder = TestDevice.pictures();
        folder.mkdirs();
        // the FileProvider's external-path root is the storage that holds Pictures
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        // All three files hold JPEG data; only the .mp4 name makes b the video for the registry
        // and the viewer.
        for (String name : new String[]{"a.jpg", "b.mp4", "c.jpg"}) {
            try (OutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        registry.reloadFiles();
        // Cleared so that the flag the tests read comes only from their own removals.
        registry.modified = false;
        // The video's index is found from the registry's own order rather than assumed from the
        // file names.
        while (!registry.getPath(video).endsWith(".mp4")) {
            video++;
        }
    }

    @After
    public void close() {
        device.close();
    }

    private PhotoViewActivity viewer(int position) {
        Intent intent = new Intent(device.app, PhotoViewActivity.class).putExtra(PhotoViewActivity.EXTRA_POSITION, position);
        return device.start(PhotoViewActivity.class, intent).get();
    }

    /**
     * Returns the first pager child of the given type; the pager holds only the current page and
     * its neighbours, so the wanted page must be next to the current one.
     */
    private static <T extends View> T page(PhotoViewActivity viewer, Class<T> type) {
        ViewGroup pager = viewer.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    @Test
    public void gridShowsTheFilesOpensTheTappedOneAndRefreshesAfterARemoval() throws Exception {
        ActivityController<GalleryActivity> controller = device.start(GalleryActivity.class);
        RecyclerView grid = controller.get().findViewById(R.id.recyclerView);
        assertEquals(3, grid.getChildCount());
        // Index 0 or 1, whichever is not the video, so the wait is on a photo thumbnail.
        int photo = video == 0 ? 1 : 0;
        waitFor(() -> ((ImageView) grid.getChildAt(photo)).getDrawable() != null);
        // three columns with equal gaps and edges: the first row alone has a top edge
        int spacing = (int) (4 * grid.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutManager layout = grid.getLayoutManager();
        // With spacing s, the first column has s on its left and s / 3 on its right, and the last
        // column has s on its right; at density 1.0, s = 4 and s / 3 = 1 by integer division.
        assertEquals(spacing, layout.getLeftDecorationWidth(grid.getChildAt(0)));
        assertEquals(spacing / 3, layout.getRightDecorationWidth(grid.getChildAt(0)));
        assertEquals(spacing, layout.getRightDecorationWidth(grid.getChildAt(2)));
        assertEquals(spacing, layout.getTopDecorationHeight(grid.getChildAt(1)));

        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra(PhotoViewActivity.EXTRA_POSITION, -1));

        // A removal made outside the viewer; pause and resume then run onResume, which redraws the
        // grid and clears modified.
        registry.removeFile(0);
        controller.pause().resume();
        idle();
        assertFalse(registry.modified);
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void viewerOpensAtTheTappedItemZoomsPhotosAndPlaysVideos() {
        PhotoViewActivity viewer = viewer(video);
        assertEquals(video, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(page(viewer, PhotoView.class).canZoom());

        page(viewer, FrameLayout.class).getChildAt(1).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("content://anasun.magnifier.provider/pictures/b.mp4", play.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.getFlags());
    }

    @Test
    public void tapsOnPhotoAndVideoPagesToggleTheBar() {
        PhotoViewActivity viewer = viewer(video);
        View bar = viewer.findViewById(R.id.layBar);
        PhotoView photo = page(viewer, PhotoView.class);
        // The PhotoView's tap listener is called directly; the bar, visible at start, gets hidden,
        // and a click on the video page shows it again.
        photo.getOnViewTapListener().onViewTap(photo, 1, 1);
        assertEquals(View.GONE, bar.getVisibility());
        page(viewer, FrameLayout.class).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void deleteRemovesTheCurrentFileAndTheViewerClosesWhenNoneLeft() {
        PhotoViewActivity viewer = viewer(1);
        File current = new File(registry.getPath(1));
        viewer.findViewById(R.id.btnDelete).performClick();
        idle();
        assertFalse(current.exists());
        assertTrue(registry.modified);
        assertEquals(2, registry.getCount());
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertFalse(viewer.isFinishing());

        // Two more deletes empty the folder, and the last one finishes the viewer.
        viewer.findViewById(R.id.btnDelete).performClick();
        viewer.findViewById(R.id.btnDelete).performClick();
        assertEquals(0, TestDevice.pictures().list().length);
        assertTrue(viewer.isFinishing());
    }
}
