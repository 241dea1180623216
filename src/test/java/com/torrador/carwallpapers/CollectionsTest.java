/*
 * Drives the Collections tab, the fourth page of MainActivity, against the test server. It waits
 * for seven banners, checks each title against BrandList's order and checks that each image gets a
 * drawable. It then follows a click on the first banner into CollectionCarListActivity and checks
 * that its grid shows page 0 and then page 1 of that brand's cars, five per page.
 */
package com.torrador.carwallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torrador.carwallpapers.api.BrandList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class CollectionsTest extends AppTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own freshly
     * built activity.
     */
    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private RecyclerView banners() throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        // The banner list exists only once the pager has created the fourth page's view, so null
        // is checked before the child count.
        waitFor(() -> main.findViewById(R.id.banner_list) != null
                && ((RecyclerView) main.findViewById(R.id.banner_list)).getChildCount() == 7);
        return main.findViewById(R.id.banner_list);
    }

    @Test
    public void collectionsTabShowsEachBrandOverItsDrawable() throws InterruptedException {
        RecyclerView banners = banners();
        for (int i = 0; i < 7; i++) {
            TextView title = banners.getChildAt(i).findViewById(R.id.bannerTitle);
            ImageView image = banners.getChildAt(i).findViewById(R.id.bannerImage);
            assertEquals(BrandList.getBrands().get(i).getTitle(), title.getText());
            waitFor(() -> image.getDrawable() != null);
        }
    }

    @Test
    public void bannerOpensThatBrandsCarsAndLoadsMoreOnScroll() throws Exception {
        banners().getChildAt(0).findViewById(R.id.bannerItem).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectionCarListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Aston Martin", intent.getStringExtra("BRAND_NAME"));

        CollectionCarListActivity activity = Robolectric.buildActivity(CollectionCarListActivity.class, intent).setup().get();
        assertEquals("Aston Martin", activity.getTitle());
        RecyclerView grid = activity.findViewById(R.id.gridView);
        // The expected URLs come from the server's own paging, so the test follows whatever
        // cars.csv holds for this brand.
        List<String> expected = new ArrayList<>(server.page("/collections", "Aston Martin", 0, 5));
        assertEquals(expected, shown(grid, 5));
        scrollDown(grid, activity.findViewById(R.id.progress));
        expected.addAll(server.page("/collections", "Aston Martin", 1, 5));
        // Five plus the second page equals 7 only if that page holds two cars, so the grid shows
        // all seven of the brand's cars and no more.
        assertEquals(expected, shown(grid, 7));
    }
}
