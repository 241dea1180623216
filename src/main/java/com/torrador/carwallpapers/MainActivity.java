/*
 * Builds a ViewPager with one tab per entry of KEYS. Each tab is a new WallpaperFragment that
 * receives its key as the "key" argument, and the same key serves as the tab title. images is
 * public and static, so it is one list shared by the whole process rather than one per tab.
 */
package com.torrador.carwallpapers;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrador.carwallpapers.api.Car;

import java.util.List;

/**
 * The launcher: one tab per wallpaper list, each a WallpaperFragment titled with its key.
 */
public class MainActivity extends FragmentActivity {

    private static final String[] KEYS = {"Latest", "Popular", "Featured", "Collections"};

    /**
     * The cars of the list that answered last, with the pages loaded after it.
     */
    public static List<Car> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment is resumed,
        // and the other created tabs stay at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The pager calls getItem only for a position whose fragment is not yet held, with
                // position from 0 to getCount() minus 1. The arguments are therefore attached
                // before the fragment is added.
                Bundle arguments = new Bundle();
                arguments.putString("key", KEYS[position]);
                Fragment fragment = new WallpaperFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return KEYS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return KEYS[position];
            }
        });
    }
}
