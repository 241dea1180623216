/*
 * Supplies the seven fixed brands shown on the collections tab, each with a display title and a
 * drawable name that WallpaperFragment resolves to a banner image.
 */
package com.torrador.carwallpapers.api;

import java.util.ArrayList;
import java.util.List;

public class BrandList {

    public static List<Brand> getBrands() {
        // A new list is built on each call, so a caller may change it without affecting any other
        // caller.
        List<Brand> list = new ArrayList<>();
        list.add(new Brand("Aston Martin", "aston_martin"));
        list.add(new Brand("Audi", "audi"));
        list.add(new Brand("BMW", "bmw"));
        list.add(new Brand("Bugatti", "bugatti"));
        list.add(new Brand("Ferrari", "ferrari"));
        list.add(new Brand("Lamborghini", "lamborghini"));
        list.add(new Brand("Mercedes", "mercedes"));
        return list;
    }
}
