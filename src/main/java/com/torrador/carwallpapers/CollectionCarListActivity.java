/*
 * Reads the brand from the starting intent and titles the screen with it. It then builds a
 * two-column grid and hands the grid, its progress view, the layout manager and the brand to
 * ApiImpl, which fills the grid with that brand's cars.
 */
package com.torrador.carwallpapers;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrador.carwallpapers.api.ApiImpl;

/**
 * Shows the cars of the brand named by BRAND_NAME, loading more pages on scroll.
 */
public class CollectionCarListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_list);
        String brand = getIntent().getStringExtra("BRAND_NAME");
        setTitle(brand);

        RecyclerView recyclerView = findViewById(R.id.gridView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        new ApiImpl().getCarListByBrand(this, recyclerView, findViewById(R.id.progress), layoutManager, brand);
    }
}
