/*
 * Shows one of four wallpaper tabs, chosen by the "key" string in the fragment's arguments.
 * onCreateView inflates the collection layout for "Collections" and the list layout for any other
 * key, and onViewCreated then fills whichever layout was built. The collection tab gets a
 * two-column grid of fixed brand banners, and a click on a banner opens CollectionCarListActivity
 * with that brand's title. The other tabs hand their grid and progress bar to a new ApiImpl, which
 * loads pages from the server and keeps loading more as the user scrolls.
 */
package com.torrador.carwallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrador.carwallpapers.api.ApiImpl;
import com.torrador.carwallpapers.api.Brand;
import com.torrador.carwallpapers.api.BrandList;

import java.util.List;

public class WallpaperFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The arguments and their "key" entry must be present, since equals is called on the
        // returned value and a null would throw a NullPointerException.
        if (this.getArguments().getString("key").equals("Collections")) {
            return inflater.inflate(R.layout.wallpaper_collection, container, false);
        } else {
            return inflater.inflate(R.layout.wallpaper_list, container, false);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Any key other than the three named ones falls to "Popular"; onCreateView gave such keys
        // the list layout too, so the gridView and progress ids are found.
        switch (this.getArguments().getString("key")) {
            case "Collections":
                collections(view);
                break;
            case "Latest":
                carList("Latest", view);
                break;
            case "Featured":
                carList("Featured", view);
                break;
            default:
                carList("Popular", view);
        }

    }

    private void collections(final View view) {
        final RecyclerView recyclerView = view.findViewById(R.id.banner_list);
        // The brand list is fixed once the adapter is set, so a fixed-size two-column grid is
        // enough here.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new BrandAdapter(BrandList.getBrands()));
    }

    /**
     * @param carType can be one of them {Latest, Popular, Featured}
     */
    private void carList(final String carType, final View view) {

        final RecyclerView recyclerView = view.findViewById(R.id.gridView);
        final ProgressBar progressBar = view.findViewById(R.id.progress);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Positions 5, 10, 15 and so on span both columns, and position 0 does not. With two
        // columns, 0 to 3 fill two rows, 4 sits alone because 5 cannot fit beside it, then 5 takes
        // a full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position != 0 && position % 5 == 0) ? 2 : 1;
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        // Size is not fixed because later pages keep appending items to this grid.
        recyclerView.setHasFixedSize(false);

        // A fresh ApiImpl per tab keeps its own page number and loading flags, so the tabs do not
        // share paging state.
        ApiImpl apiImpl = new ApiImpl();
        apiImpl.getCarList(carType, getActivity(), recyclerView, progressBar, layoutManager);

    }

    /**
     * Inner, not static, so bind can reach the fragment's getActivity for resources, Glide and the
     * click intent.
     */
    class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

        private List<Brand> list;

        public BrandAdapter(List<Brand> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
            return new BrandViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
            holder.bind(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class BrandViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private TextView textView;
            private RelativeLayout banner;

            public BrandViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.bannerImage);
                textView = itemView.findViewById(R.id.bannerTitle);
                banner = itemView.findViewById(R.id.bannerItem);

            }

            public void bind(final Brand brand) {
                textView.setText(brand.getTitle());
                // The brand's image string must match a drawable name in the app's package, for
                // example "audi" resolves to the drawable named audi.
                int resId = getActivity().getResources().getIdentifier(brand.getImage(), "drawable", getActivity().getPackageName());
                Glide.with(getActivity()).load(resId).fitCenter().into(imageView);
                banner.setOnClickListener((View v) -> {

                    Intent intent = new Intent(getActivity(), CollectionCarListActivity.class);
                    // The extra carries the display title, such as "Aston Martin", not the
                    // drawable name.
                    intent.putExtra("BRAND_NAME", brand.getTitle());
                    getActivity().startActivity(intent);

                });
            }
        }
    }
}
