/*
 * Shows a scrolling list in which some rows hold banner ads and the rest are plain rows.
 * onCreateView builds a fixed list of strings and hands it to ItemAdapter. The adapter maps each
 * string to a view type, creates the matching holder, and asks ad holders to load an ad when they
 * are bound. Each AdViewHolder builds its own PublisherAdView once, in its constructor, and reuses
 * it for every row it is later bound to.
 */
package com.dorrerex.tools.ads.samples;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Arrays;
import java.util.List;

import app.ads.visibility.AdImpressionTracker;
import br.com.welviro.bibliajfara.R;

public class ItemListFragment extends Fragment {

    public ItemListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        // There are 13 entries, with "Ad" at indices 2, 7 and 12, so three of the rows are ad
        // rows.
        List<String> items = Arrays.asList("Other", "Other", "Ad", "Other", "Other", "Other", "Other", "Ad", "Other", "Other", "Other", "Other", "Ad");

        RecyclerView rvItems = rootView.findViewById(R.id.rv_items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ItemAdapter adapter = new ItemAdapter(items);

        rvItems.setAdapter(adapter);
        // Row sizes do not change the list's bounds, so the RecyclerView can skip relayout when
        // its contents change.
        rvItems.setHasFixedSize(true);
        rvItems.setLayoutManager(layoutManager);

        return rootView;
    }

    public class ItemAdapter extends RecyclerView.Adapter {
        List<String> items;

        public ItemAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The match is exact and case-sensitive: "Ad" gives type 1 and any other string, such
            // as "ad", gives type 0.
            String item = items.get(position);
            if (item.equals("Ad")) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            switch (i) {
                case 0: {
                    // Inflate item layout resource
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.other_item, viewGroup, false);
                    return new OtherViewHolder(view);
                }
                case 1: {
                    // Inflate ad item layout resource
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_item, viewGroup, false);
                    return new AdViewHolder(view);
                }
                // Any type other than 0 or 1 falls back to an ad row.
                default: {
                    // Inflate ad item layout resource
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_item, viewGroup, false);
                    return new AdViewHolder(view);
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Only OtherViewHolder and AdViewHolder are ever created, so every holder that is not
            // a plain row can be cast to AdViewHolder.
            if (!(viewHolder instanceof OtherViewHolder)){
                AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
                adViewHolder.loadAd();
            }
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        private PublisherAdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);

            // The ad view is built in code and appended to the inflated row, so the root of
            // ad_item must be a ViewGroup for the cast below to work.
            adView = new PublisherAdView(getActivity());
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(getString(R.string.ad_unit_id));

            ((ViewGroup) itemView).addView(adView);
        }

        public void loadAd() {
            // If the holder is rebound while a request is still running, no second request is
            // started. Otherwise each bind makes a fresh request and sets a new listener for this
            // row's view and the literal screen name.
            if (!adView.isLoading()) {
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdImpressionTracker(getActivity(), adView, itemView, "Screen Name"));
            }
        }
    }

    private class OtherViewHolder extends RecyclerView.ViewHolder {
        public OtherViewHolder(View itemView) {
            super(itemView);
        }
    }
}
