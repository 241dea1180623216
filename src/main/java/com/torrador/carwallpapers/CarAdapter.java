/*
 * Keeps the cars of a list in the order they were added and binds each row to that car's image URL
 * through Glide, cropped to fill. Each call to add appends one batch and announces only the new
 * range, so rows already on screen are not rebound.
 */
package com.torrador.carwallpapers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrador.carwallpapers.api.Car;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pages of a car list, one image each; pages are appended as they arrive.
 */
public class CarAdapter extends RecyclerView.Adapter<CarAdapter.CarViewHolder> {

    private Activity activity;
    private List<Car> list = new ArrayList<>();

    public CarAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The old size must be read before addAll, because it is the first new position. For example,
     * with 5 cars held and a batch of 5, start is 5 and rows 5 to 9 are announced.
     */
    public void add(List<Car> cars) {
        int start = list.size();
        list.addAll(cars);
        notifyItemRangeInserted(start, cars.size());
    }

    @NonNull
    @Override
    public CarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of car_item is used as the whole row, so it must be an ImageView or this cast
        // throws.
        return new CarViewHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.car_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CarViewHolder holder, int position) {
        Glide.with(activity).load(list.get(position).getImage()).centerCrop().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class CarViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        CarViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
