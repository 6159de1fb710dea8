/*
 * Binds service entries to grid cells with a title and a picture decoded from the app's assets on
 * each bind. The entry's image string is used as an asset path, which is opened and turned into a
 * drawable. If the file is missing, the exception is only printed and the cell keeps whatever
 * drawable it already had.
 */
package ir.galvibex.app.profile;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.galvibex.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Adapter for the profile's service grid: each entry's title and its picture from assets.
 */
public class service_DataAdapter extends RecyclerView.Adapter {

    private List<service> serviceList;

    public service_DataAdapter(List<service> services, RecyclerView recyclerView) {
        serviceList = services;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_list_row, parent, false);
        return new ServiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        service singleService = serviceList.get(position);
        ((ServiceViewHolder) holder).BTitle.setText(singleService.getservice_title());
        // try-with-resources closes the stream once decoding finishes. Decoding runs on the main
        // thread every time a cell is bound, with no cache.
        try (InputStream picture = holder.itemView.getContext().getAssets().open(singleService.getservice_img())) {
            ((ServiceViewHolder) holder).BImage.setImageDrawable(Drawable.createFromStream(picture, null));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView BTitle;
        public ImageView BImage;

        public ServiceViewHolder(View v) {
            super(v);
            BTitle = v.findViewById(R.id.BTitle);
            BImage = v.findViewById(R.id.BImage);
            // The typeface is read from assets once per created holder.
            BTitle.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf"));
            BTitle.setTextSize(12);
        }
    }
}
