/*
 * Stand-in for the wallpaper web API (Api.BASE_URL), which cannot be reached here: a JDK-only server
 * that answers the app's four form POSTs with {"data":[{"image":url}, ...]}, one page of the table
 * of cars in stubs/cars.csv, and serves each car's image, the placeholder stubs/car.png.
 * Run from the project root: java stubs/WallpaperApiServer.java 8080
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WallpaperApiServer {

    private final List<String[]> cars; // id, brand, added, views, featured
    private final HttpServer server;

    public WallpaperApiServer(int port) throws IOException {
        try (Stream<String> lines = Files.lines(Path.of("stubs/cars.csv"))) {
            cars = lines.skip(1).map(line -> line.split(",")).collect(Collectors.toList());
        }
        byte[] image = Files.readAllBytes(Path.of("stubs/car.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = image;
            if (!path.startsWith("/images/")) {
                Map<String, String> form = new HashMap<>();
                for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] pair = field.split("=", 2);
                    form.put(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", StandardCharsets.UTF_8));
                }
                List<String> page = page(path, form.get("brand"), Integer.parseInt(form.get("page")),
                        Integer.parseInt(form.get("total")));
                body = page.stream().map(url -> "{\"image\":\"" + url + "\"}")
                        .collect(Collectors.joining(",", "{\"data\":[", "]}")).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The image URLs of page `page` (from 0) of size `total` of one list; empty past its end.
     */
    public List<String> page(String path, String brand, int page, int total) {
        Stream<String[]> list = cars.stream();
        switch (path) {
            case "/latest":
                list = list.sorted(Comparator.comparing((String[] car) -> car[2]).reversed());
                break;
            case "/popular":
                list = list.sorted(Comparator.comparingInt((String[] car) -> Integer.parseInt(car[3])).reversed());
                break;
            case "/featured":
                list = list.filter(car -> car[4].equals("yes"));
                break;
            case "/collections":
                list = list.filter(car -> car[1].equals(brand));
                break;
            default:
                throw new IllegalArgumentException("no list at " + path);
        }
        return list.skip((long) page * total).limit(total)
                .map(car -> "http://127.0.0.1:" + port() + "/images/" + car[0] + ".png").collect(Collectors.toList());
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Wallpaper API on http://127.0.0.1:" + new WallpaperApiServer(Integer.parseInt(args[0])).port());
    }
}
