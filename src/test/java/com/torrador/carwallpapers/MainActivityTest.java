/*
 * Builds MainActivity against the test server and checks its tabs. There must be four
 * WallpaperFragments keyed and titled in KEYS order. Each of the first three tabs must show the
 * first five cars of its own server list, with its progress view gone and the row after the cars
 * spanning both columns. Scrolling must append the next pages of the same list even after a failed
 * try, and a "Loading failed" toast must appear when the API is down or answers 500.
 */
package com.torrador.carwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTest {

    private static final List<String> KEYS = Arrays.asList("Latest", "Popular", "Featured", "Collections");

    private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private ViewPager pager = activity.findViewById(R.id.pager);

    /**
     * Looks a tab up by its key argument among the fragments the manager holds, not by pager
     * position. It throws an AssertionError if the pager has not created that tab yet.
     */
    private View tab(String key) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (key.equals(fragment.requireArguments().getString("key"))) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no tab " + key);
    }

    @Test
    public void startsWithFourTabsTitledByTheirKeys() {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, adapter.getCount());
        for (int i = 0; i < 4; i++) {
            Fragment fragment = adapter.getItem(i);
            assertTrue(fragment instanceof WallpaperFragment);
            assertEquals(KEYS.get(i), fragment.requireArguments().getString("key"));
            assertEquals(KEYS.get(i), adapter.getPageTitle(i));
        }
    }

    @Test
    public void eachListTabShowsTheFirstPageOfItsOwnList() throws Exception {
        // With ViewPager's default offscreen limit of one, moving to page 1 creates pages 0 to 2,
        // so Latest, Popular and Featured all exist.
        pager.setCurrentItem(1);
        for (String key : KEYS.subList(0, 3)) {
            // The server path is the key in lower case, for example Latest gives /latest. Page 0
            // of size 5 is the first page the app asks for.
            assertEquals(server.page("/" + key.toLowerCase(), null, 0, 5), shown(tab(key).findViewById(R.id.gridView), 5));
            assertEquals(View.GONE, tab(key).findViewById(R.id.progress).getVisibility());
        }
        RecyclerView grid = tab("Latest").findViewById(R.id.gridView);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Position 5 lies just past the five loaded cars and takes both columns, while a car takes
        // one.
        assertEquals(1, spans.getSpanSize(0));
        assertEquals(2, spans.getSpanSize(5));
    }

    @Test
    public void scrollingDownAppendsTheNextPagesOfTheSameList() throws Throwable {
        pager.setCurrentItem(1);
        RecyclerView grid = tab("Popular").findViewById(R.id.gridView);
        View progress = tab("Popular").findViewById(R.id.progress);
        List<String> expected = new ArrayList<>(shown(grid, 5));
        for (int page = 1; page <= 2; page++) {
            // The first try at each page fails, as the API is down or answers an error; scrolling
            // up and down again asks for the same page once more.
            whileApiFails(page == 1 ? 0 : 500, () -> {
                scrollDown(grid, progress);
                waitFor(() -> progress.getVisibility() == View.GONE);
            });
            // Each failed try must end in this toast. whileApiFails serves the same port again
            // before returning, so the retry below reaches the working server.
            assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
            // Scrolling up first leaves the end of the grid, so that scrollDown reaches it anew
            // and the same page is requested again.
            grid.scrollBy(0, -100);
            scrollDown(grid, progress);
            List<String> next = server.page("/popular", null, page, 5);
            expected.addAll(next);
            assertEquals(expected, shown(grid, expected.size()));
            // The last five entries of MainActivity.images must be this page, so the shared list
            // grows with each page instead of being replaced.
            assertEquals(next, urls(MainActivity.images.subList(MainActivity.images.size() - 5, MainActivity.images.size())));
        }
    }

    @Test
    public void showsLoadingFailedWhenTheApiIsDownOrAnswersAnError() throws Throwable {
        // Status 0 stops the server with nothing listening, so connections are refused. Status 500
        // puts up a server that answers every request with that status.
        for (int status : new int[] {0, 500}) {
            ShadowToast.reset();
            whileApiFails(status, () -> {
                // At start the pager, with an offscreen limit of one, creates only pages 0 and 1,
                // so Featured and Collections send no request here.
                Robolectric.buildActivity(MainActivity.class).setup();
                Robolectric.buildActivity(CollectionCarListActivity.class,
                        new Intent().putExtra("BRAND_NAME", "Aston Martin")).setup();
                // Latest, Popular and the brand's list
                waitFor(() -> ShadowToast.shownToastCount() == 3);
            });
            assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
        }
    }
}
