package com.torrador.carwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.torrador.carwallpapers.api.Car;

import org.junit.BeforeClass;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.WallpaperApiServer;

/**
 * Runs the app against the API replacement of stubs/, started before Api is first read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static WallpaperApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for all test classes. Port 0 picks a free port, and the
        // property must be set before Api is first read.
        if (server == null) {
            server = new WallpaperApiServer(0);
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.port());
        }
    }

    /**
     * Runs `run` while the API is down (status 0) or answers every request with `status`, then
     * serves again on the same port.
     */
    static void whileApiFails(int status, ThrowingRunnable run) throws Throwable {
        // The replacement server and the new WallpaperApiServer both reuse this port, so the base
        // URL set in startServer stays valid afterwards.
        int port = server.port();
        server.stop();
        HttpServer failing = null;
        try {
            if (status > 0) {
                failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                failing.createContext("/", exchange -> {
                    // A length of -1 sends the status with no body.
                    exchange.sendResponseHeaders(status, -1);
                    exchange.close();
                });
                failing.start();
            }
            run.run();
        } finally {
            if (failing != null) {
                failing.stop(0);
            }
            // This is in finally so that later tests find the API serving again even when run
            // throws.
            server = new WallpaperApiServer(port);
        }
    }

    /**
     * Polls up to 400 × 25 ms = 10 s. Each round idles the main looper so that answers posted from
     * background threads get delivered, and the method fails if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static List<String> urls(List<Car> cars) {
        return cars.stream().map(Car::getImage).collect(Collectors.toList());
    }

    /**
     * The image URLs of the cars in a grid's CarAdapter, once it holds `count`.
     */
    @SuppressWarnings("unchecked")
    static List<String> shown(RecyclerView grid, int count) throws Exception {
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        // The private list is read by reflection, so renaming CarAdapter.list breaks every test
        // that calls this.
        Field list = CarAdapter.class.getDeclaredField("list");
        list.setAccessible(true);
        return urls((List<Car>) list.get(grid.getAdapter()));
    }

    /**
     * Scrolls the grid down to its end, which starts loading the next page.
     */
    static void scrollDown(RecyclerView grid, View progress) {
        // The grid is laid out first so that scrollBy has children to scroll. The progress view
        // must be visible right after it, which means loading has started at once.
        shadowOf(Looper.getMainLooper()).idle();
        grid.scrollBy(0, 5000);
        assertEquals(View.VISIBLE, progress.getVisibility());
    }
}
