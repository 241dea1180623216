/*
 * Loads car wallpaper pages into a grid and fetches further pages while the user scrolls down.
 * getCarList or getCarListByBrand builds the Retrofit client, creates a fresh adapter and requests
 * page 0. Only when that page succeeds does it attach the adapter and a scroll listener. The
 * listener calls performPagination, which reuses the stored api, carType and adapter and updates
 * the shared pageNO and isLoading flags from its callbacks. All callbacks are posted to the main
 * thread, so they can change views directly. Loaded cars are also kept in MainActivity.images,
 * which the first page replaces and later pages extend.
 */
package com.torrador.carwallpapers.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrador.carwallpapers.CarAdapter;
import com.torrador.carwallpapers.MainActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiImpl {

    /**
     * Sent as the key field of every request.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    private Api api;
    private CarAdapter adapter;
    /**
     * Pages are zero-based: the first request asks for page 0 and the first scroll-triggered
     * request for page 1.
     */
    private final int firstPage = 0;
    /**
     * Used both as the page size sent to the server and as the number of items left before the end
     * at which the next page is requested.
     */
    private final int total = 5;

    private int previousTotal = 0;
    /**
     * Starts true, so the first scroll down only records the current item count before any further
     * page is requested.
     */
    private boolean isLoading = true;
    private int pageNO = 0;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    /**
     * The list that getCarList started (Latest, Popular or Featured); its pages follow it.
     */
    private String carType;

    public void getCarList(final String carType,
                           final Activity activity,
                           final RecyclerView recyclerView,
                           final ProgressBar progressBar,
                           final GridLayoutManager layoutManager) {
        // Each call makes a new adapter, and performPagination appends to whichever adapter the
        // latest call created.
        adapter = new CarAdapter(activity);
        this.carType = carType;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        api = retrofit.create(Api.class);
        Call<CarList> call = null;

        // carType must be "Popular", "Featured" or "Latest"; any other value leaves call null, and
        // enqueue then throws.
        if ("Popular".equals(carType)) {
            call = api.getPopularCarList(API_KEY, firstPage, total);
        } else if ("Featured".equals(carType)) {
            call = api.getFeaturedCarList(API_KEY, firstPage, total);
        } else if ("Latest".equals(carType)) {
            call = api.getLatestCarList(API_KEY, firstPage, total);
        }

        call.enqueue(new Callback<CarList>() {
            @Override
            public void onResponse(Call<CarList> call, Response<CarList> response) {
                // Retrofit gives a null body for a non-success status, so that case is handled as
                // a failure with an HttpException carrying the response.
                if (response.body() == null) { // an error status
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The first page replaces the shared static list, and performPagination later
                // appends to this same list object.
                final List<Car> list = MainActivity.images = response.body().getData();
                adapter.add(list);
                recyclerView.setAdapter(adapter);

                // Load more Car
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        if (dy > 0) // check for scroll down
                        {
                            // Once a page has arrived and the count grows, for example from 5 to
                            // 10 against a previousTotal of 5, loading is unlocked and 10 is
                            // recorded.
                            if (isLoading) {
                                if (totalItemCount > previousTotal) {
                                    isLoading = false;
                                    previousTotal = totalItemCount;
                                }
                            }
                            // Example: with 10 items, 4 children shown and the first visible at
                            // position 2, 10 - 4 = 6 <= 2 + 5, so page pageNO + 1 is requested.
                            if (!isLoading && (totalItemCount - visibleItemCount) <= (pastVisibleItems + total)) {
                                pageNO++;
                                // An empty brand sends the next page to the endpoint of carType.
                                performPagination(activity, recyclerView, progressBar, layoutManager, "", pageNO, total);
                                // This blocks further requests until the item count grows again
                                // or the page fails.
                                isLoading = true;
                            }
                        }
                    }
                });
            }

            // Reached for network or conversion errors and, from onResponse above, for error
            // statuses; it only shows a toast.
            @Override
            public void onFailure(Call<CarList> call, Throwable t) {
                Toast.makeText(activity, "Loading failed", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Works like getCarList, but for one brand's collection; the brand is passed to every
     * page request.
     */
    public void getCarListByBrand(final Activity activity,
                                  final RecyclerView recyclerView,
                                  final ProgressBar progressBar,
                                  final GridLayoutManager layoutManager,
                                  final String brand) {
        // carType is not set here, so on an instance used only for brands it stays null, and
        // performPagination reaches the brand test.
        adapter = new CarAdapter(activity);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        api = retrofit.create(Api.class);

        // The brand goes into the first request and into every later page request through
        // performPagination.
        Call<CarList> call = api.getCollectionByBrand(API_KEY, brand, firstPage, total);

        call.enqueue(new Callback<CarList>() {
            @Override
            public void onResponse(Call<CarList> call, Response<CarList> response) {
                if (response.body() == null) { // an error status
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                final List<Car> list = MainActivity.images = response.body().getData();
                adapter.add(list);
                recyclerView.setAdapter(adapter);

                // Load more Car
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        if (dy > 0) // check for scroll down
                        {
                            if (isLoading) {
                                if (totalItemCount > previousTotal) {
                                    isLoading = false;
                                    previousTotal = totalItemCount;
                                }
                            }

                            // Same trigger as in getCarList, but the brand is passed, so further
                            // pages come from /collections.
                            if (!isLoading && (totalItemCount - visibleItemCount) <= (pastVisibleItems + total)) {
                                pageNO++;
                                performPagination(activity, recyclerView, progressBar, layoutManager, brand, pageNO, total);
                                isLoading = true;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<CarList> call, Throwable t) {
                Toast.makeText(activity, "Loading failed", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Fetches one more page and appends it to both the adapter and MainActivity.images. An empty
     * brand selects the list of carType, and any other value selects that brand's collection.
     */
    private void performPagination(final Activity activity,
                                   RecyclerView recyclerView,
                                   final ProgressBar progressBar,
                                   final GridLayoutManager layoutManager,
                                   final String brand,
                                   final int pageNumber,
                                   final int total) {

        // The bar is hidden again once the page has come or failed.
        progressBar.setVisibility(View.VISIBLE);

        // Popular and Featured are tested before the brand. Example: carType "Latest" with brand
        // "" requests /latest, while carType null with brand "BMW" requests /collections for BMW.
        Call<CarList> call;
        if ("Popular".equals(carType)) {
            call = api.getPopularCarList(API_KEY, pageNumber, total);
        } else if ("Featured".equals(carType)) {
            call = api.getFeaturedCarList(API_KEY, pageNumber, total);
        } else if ("".equals(brand)) {
            call = api.getLatestCarList(API_KEY, pageNumber, total);
        } else {
            call = api.getCollectionByBrand(API_KEY, brand, pageNumber, total);
        }

        call.enqueue(new Callback<CarList>() {
            @Override
            public void onResponse(Call<CarList> call, Response<CarList> response) {
                if (response.body() == null) { // an error status
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<Car> list = response.body().getData();
                // Extends the list that the first page stored in MainActivity.images, keeping it
                // in step with the adapter.
                MainActivity.images.addAll(list);
                adapter.add(list);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CarList> call, Throwable t) {
                // The next scroll down asks for this page again.
                pageNO--;
                // Clearing the flag lets the next scroll down request the page right away, without
                // waiting for the item count to grow.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "Loading failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
