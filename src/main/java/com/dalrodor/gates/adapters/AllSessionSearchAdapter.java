/*
 * Fills the rows of a search-results list of ProductSearch records and colors the part of each
 * title that matches the search text. Each bind first sets the texts, badges and highlight from
 * the item and the COUNTRY setting. Then, inside one guarded block, it reads the product's
 * selected surveys and images through DatabaseHelper to pick a thumbnail and count missing photos.
 * Database results are local to each bind, so nothing but the recycled views carries from one row
 * to the next. Tapping a row opens SummaryActivity for the product.
 */
package com.dalrodor.gates.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.dalrodor.gates.R;
import com.dalrodor.gates.activities.SummaryActivity;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.ProductSearch;
import com.dalrodor.gates.models.SelectedSurvey;

import java.util.ArrayList;
import java.util.List;

/**
 * searchString is private and set only by the constructor, so a new query needs a new adapter.
 */
public class AllSessionSearchAdapter extends RecyclerView.Adapter<AllSessionSearchAdapter.ViewHolder> {

    private final List<ProductSearch> mValues;
    private Context context;
    /**
     * Matched as given against the lowercased title, so matching ignores case only when this text
     * is already lowercase.
     */
    private String searchString;

    public AllSessionSearchAdapter(List<ProductSearch> items, Context context, String searchString) {
        mValues = items;
        this.context = context;
        this.searchString = searchString;
    }

    @Override
    public AllSessionSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_all_session, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AllSessionSearchAdapter.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        DatabaseHelper dbHelper = null;
        List<ProductImage> productImages = null;
        String title = "";
        List<SelectedSurvey> selectedSurveys = new ArrayList<>();
        // The title is the barcode when present; otherwise it is the product name, and a name
        // equal to the unknown string shows that string resource.
        if (holder.mItem.getBarcode().length() != 0) {
            holder.mName.setText(holder.mItem.getBarcode());
            title = mValues.get(position).getBarcode();
        } else {
            if (holder.mItem.getProduct_name().equals(context.getResources().getString(R.string.unknown))) {
                holder.mName.setText(R.string.unknown);
                title = context.getResources().getString(R.string.unknown);
            } else {
                if (!holder.mItem.getProduct_name().equals(context.getResources().getString(R.string.unknown))) {
                    holder.mName.setText(mValues.get(position).getProduct_name());
                    title = mValues.get(position).getProduct_name();
                }
            }
        }
        // Unlike the full list, the discard and duplicate flags apply whether or not a barcode
        // exists. Only barcode rows outside India get a blank category, and rows without a barcode
        // show the category as it is.
        if (holder.mItem.getIs_discard().equals("1")) {
            if (PrefsWrapper.with(context).getString("COUNTRY", "").equals("India")) {
                holder.mCategory.setText(holder.mItem.getCategory() + " - Discarded");
            } else {
                holder.mCategory.setText("Discarded");
            }

        } else if (holder.mItem.getIs_dup().equals("1")) {
            if (PrefsWrapper.with(context).getString("COUNTRY", "").equals("India")) {
                holder.mCategory.setText(holder.mItem.getCategory() + " - Duplicate");
            } else {
                holder.mCategory.setText("Duplicate");
            }
        } else if (holder.mItem.getBarcode().length() != 0) {
            if (PrefsWrapper.with(context).getString("COUNTRY", "").equals("India")) {
                holder.mCategory.setText(holder.mItem.getCategory());
            } else {
                holder.mCategory.setText("");
            }
        } else {
            holder.mCategory.setText(holder.mItem.getCategory());
        }
        if (holder.mItem.getIs_name_missing().equalsIgnoreCase("true")) {
            holder.missing_name_icon.setVisibility(View.VISIBLE);

        } else {
            holder.missing_name_icon.setVisibility(View.GONE);
        }
        // Here the price badges ignore the is_noprice setting and the survey check; outside India,
        // any price-missing item gets the dollar badge.
        if (holder.mItem.getIs_price_missing().equalsIgnoreCase("true")) {
            if (PrefsWrapper.with(context).getString("COUNTRY", "").equalsIgnoreCase("India")) {
                holder.missing_price_icon.setVisibility(View.VISIBLE);
            } else {
                holder.missing_price_icon_doller.setVisibility(View.VISIBLE);
            }
        } else {
            holder.missing_price_icon.setVisibility(View.GONE);
            holder.missing_price_icon_doller.setVisibility(View.GONE);
        }
        // Highlight the matched part of the search string in the name
        if (title.toLowerCase().contains(searchString)) {
            Log.e("search", searchString);
            // For title "Green Tea" and search "tea", firstOcc is 6 and lastOcc is 9, so "Tea" is
            // colored.
            int firstOcc = title.toLowerCase().indexOf(searchString);
            int lastOcc = firstOcc + searchString.length();
            // The span offsets come from title, which is the same text just set on mName, so they
            // line up.
            Spannable WordToSpan = Spannable.Factory.getInstance().newSpannable(holder.mName.getText());
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge; the color comes from the colorPrimary resource.
            WordToSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), firstOcc, lastOcc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mName.setText(WordToSpan, TextView.BufferType.SPANNABLE);
        }
        // Unlike the full list, only the product id and the from marker are passed.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, SummaryActivity.class);
                    intent.putExtra("ProductId", holder.mItem.getProduct_id());
                    intent.putExtra("from", "sessionItem");
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // An exception anywhere in this block, including the database calls, is printed and skips
        // the rest of the block. The row then keeps its texts but may lack its thumbnail or photo
        // badge.
        try {
            dbHelper = DatabaseHelper.getDatabaseHelper(context);
            selectedSurveys = dbHelper.getSelectedSurveyById(mValues.get(position).getProduct_id());
            productImages = dbHelper.getProductImagesByProductId(holder.mItem.getProduct_id());
            // The placeholder stays when no image below matches.
            holder.product_img.setImageResource(R.drawable.placeholder_image);
            if (productImages != null && productImages.size() != 0) {
                // Every non-barcode image whose type equals a selected survey's name starts a
                // Picasso load into the same view. Picasso drops an earlier request when a new one
                // targets that view, so the last match in list order is the one shown.
                for (int i = 0; i < productImages.size(); i++) {
                    if (!productImages.get(i).getImage_type().equals(context.getResources().getString(R.string.barcode))) {
                        for (int index = 0; index < selectedSurveys.size(); index++) {
                            if (productImages.get(i).getImage_type().equals(selectedSurveys.get(index).getName())) {

                                if (!selectedSurveys.get(index).getName().equals(context.getResources().getString(R.string.barcode))) {
                                    Picasso.get()
                                    .load(Uri.parse(productImages.get(i).getImage()))
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .resize(150, 160)
                                    .into(holder.product_img);
                                }

                            }
                        }
                    }
                }
            }
            int count = 0;
            for (int index = 0; index < selectedSurveys.size(); index++) {
                int photo_count = dbHelper.getProductImagesCountById(mValues.get(position).getProduct_id(), selectedSurveys.get(index).getName());
                Log.e("Missing count---", "dgh" + photo_count);
                Log.e("Missing count 3---", "dgh" + selectedSurveys.get(index).getMin_value());
                // As in the full list, each survey below its minimum adds its shortfall. With
                // minimums 2 and 3 and counts 0 and 1, the badge reads 4. A non-numeric
                // min_value throws and skips the badge.
                if (photo_count < Integer.parseInt(selectedSurveys.get(index).getMin_value())) {
                    count = count + Integer.parseInt(selectedSurveys.get(index).getMin_value()) - photo_count;
                }
            }
            // Unlike the full list, there is no is_nophoto check here, so any shortfall shows the
            // badge.
            if (count != 0) {
                try {
                    holder.missing_photo_icon.setText(String.valueOf(count));
                    holder.missing_photo_icon.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                holder.missing_photo_icon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mName;
        public final TextView mCategory;
        public TextView missing_photo_icon;
        public ImageView product_img;

        public ImageView missing_name_icon;
        public ImageView missing_price_icon;
        public ImageView missing_price_icon_doller;
        public ProductSearch mItem;

        /**
         * product_img is looked up as a plain ImageView here, and missing_photo_icon is a TextView
         * that carries the shortfall number.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mName = (TextView) view.findViewById(R.id.name);
            mCategory = (TextView) view.findViewById(R.id.category);
            missing_name_icon = (ImageView)view.findViewById(R.id.missing_name_icon);
            missing_price_icon = (ImageView)view.findViewById(R.id.missing_price_icon);
            missing_photo_icon = (TextView)view.findViewById(R.id.missing_photo_icon);
            missing_price_icon_doller = (ImageView)view.findViewById(R.id.missing_price_icon_doller);
            product_img = (ImageView)view.findViewById(R.id.product_img);

        }

        /**
         * Adds the current category text to the default description, for logging holders.
         */
        @Override
        public String toString() {
            return super.toString() + " '" + mCategory.getText() + "'";
        }
    }
}
