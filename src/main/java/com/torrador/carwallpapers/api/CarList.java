package com.torrador.carwallpapers.api;

import java.util.List;

/**
 * The server's answer to every list request: {"data": [cars]}.
 */
public class CarList {

    /**
     * This stays null unless a parsed answer fills it, since no shown code sets it.
     */
    private List<Car> data;

    public List<Car> getData() {
        return data;
    }
}
