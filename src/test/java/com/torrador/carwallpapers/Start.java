/*
 * Builds MainActivity under Robolectric and polls the main looper for up to about five seconds
 * until the first grid has an adapter. It waits one more second for images, then prints each tab
 * title and the number of cars in that grid. Finally it draws the window into a PNG file.
 */
package com.torrador.carwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app as a device would, against the server that api.base.url names (see README), prints
 * what the screen shows and saves it as target/screen.png. Run by name; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity-wide lookup returns the first gridView in the view tree, so with several
        // tabs created this is whichever grid comes first.
        RecyclerView grid = activity.findViewById(R.id.gridView);
        // 100 rounds of 50 ms give about five seconds. Idling the main looper after each sleep
        // runs work that was posted to it meanwhile.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(1000); // for Glide's images
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("tab " + i + ": " + pager.getAdapter().getPageTitle(i));
        }
        System.out.println("shown grid: " + (grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount()) + " cars");
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout, in ARGB_8888, so the PNG keeps full
        // colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must exist there. The quality
        // of 100 has no effect for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
