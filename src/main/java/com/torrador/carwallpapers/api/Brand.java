package com.torrador.carwallpapers.api;

/**
 * One banner of the collections grid: the brand's title and the name of its drawable.
 */
public class Brand {

    private String title;
    private String image;

    /**
     * Both values are stored as given, and neither is checked for null.
     */
    public Brand(String title, String image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
