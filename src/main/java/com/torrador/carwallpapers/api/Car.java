package com.torrador.carwallpapers.api;

/**
 * One wallpaper of a car list, as the server sends it.
 */
public class Car {

    /**
     * No shown code sets this field, so it holds only what the parsed answer gives.
     */
    private String image;

    public String getImage() {
        return image;
    }
}
