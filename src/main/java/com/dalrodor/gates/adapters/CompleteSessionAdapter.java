/*
 * Binds each completed product to a row that shows its barcode or name, a category or status line,
 * missing-data icons, a missing-photo count and a thumbnail, and opens its summary when tapped.
 * onCreateViewHolder inflates the row and keeps the parent's Context. onBindViewHolder then uses
 * that Context for preferences, string resources and the database helper, so binding relies on a
 * view holder having been created first. Each bind asks DatabaseHelper for the product's selected
 * surveys, its image count per survey and its image list. The COUNTRY preference decides between
 * the India category text and price icon and the variants used for other countries.
 */
package com.dalrodor.gates.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.dalrodor.gates.commons.RoundRectCornerImageView;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.ProductComplete;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.ProductImageType;
import com.dalrodor.gates.models.SelectedSurvey;

import java.util.ArrayList;
import java.util.List;

public class CompleteSessionAdapter extends RecyclerView.Adapter<CompleteSessionAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, so the caller must notify the adapter after changing
     * it.
     */
    private final List<ProductComplete> mValues;
    /**
     * Set from the parent in onCreateViewHolder and shared by every later bind and click. It is
     * null until the first view holder is created.
     */
    private Context context;
    private DatabaseHelper dbHelper;
    /**
     * Scratch lists that are replaced on every bind, so they hold only the data of the product
     * bound last.
     */
    private List<SelectedSurvey> selectedSurveys;
    private List<ProductImageType> productImageTypes;

    public CompleteSessionAdapter(List<ProductComplete> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_complete_session, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // The helper is fetched from the stored context on each bind because the constructor
        // receives no Context.
        dbHelper = DatabaseHelper.getDatabaseHelper(context);
        // Any exception in this block stops the rest of the row from binding. The click listener
        // below sits outside the block, so the row still opens its summary.
        try {
            selectedSurveys = new ArrayList<SelectedSurvey>();
            productImageTypes = new ArrayList<ProductImageType>();
            // A barcoded product is titled by its barcode. Discard status wins over duplicate
            // status. With COUNTRY exactly "India" the category comes first, e.g. "Dairy -
            // Discarded". Elsewhere the line shows only the status word, or nothing at all.
            if (holder.mItem.getBarcode().length() != 0) {
                holder.mName.setText(holder.mItem.getBarcode());
                if (holder.mItem.getIs_discard().equals("1")) {
                    if (PrefsWrapper.with(context).getString("COUNTRY", "").equals("India"))
                        holder.mCategory.setText(holder.mItem.getCategory() + " - Discarded");
                    else
                        holder.mCategory.setText("Discarded");
                } else if (holder.mItem.getIs_dup().equals("1")) {
                    if (PrefsWrapper.with(context).getString("COUNTRY", "").equals("India"))
                        holder.mCategory.setText(holder.mItem.getCategory() + " - Duplicate");
                    else
                        holder.mCategory.setText("Duplicate");
                } else {
                    if (PrefsWrapper.with(context).getString("COUNTRY", "").equals("India"))
                        holder.mCategory.setText(holder.mItem.getCategory());
                    else
                        holder.mCategory.setText("");
                }
            } else {
                // A product without a barcode shows its name. An empty category falls back to the
                // unknown string.
                if (holder.mItem.getProduct_name().equals(context.getResources().getString(R.string.unknown))) {
                    holder.mName.setText(R.string.unknown);
                    if (holder.mItem.getCategory().length() == 0)
                        holder.mCategory.setText(R.string.unknown);
                    else
                        holder.mCategory.setText(holder.mItem.getCategory());
                } else {
                    if (!holder.mItem.getProduct_name().equals(context.getResources().getString(R.string.unknown))) {
                        holder.mName.setText(mValues.get(position).getProduct_name());
                        if (holder.mItem.getCategory().length() == 0)
                            holder.mCategory.setText(R.string.unknown);
                        else
                            holder.mCategory.setText(holder.mItem.getCategory());
                    }
                }
            }
            // Missing flags are strings compared case-insensitively with "true". Any other value,
            // including empty, hides the icon.
            if (holder.mItem.getIs_name_missing().equalsIgnoreCase("true"))
                holder.missing_name_icon.setVisibility(View.VISIBLE);
            else
                holder.missing_name_icon.setVisibility(View.GONE);
            // COUNTRY is matched ignoring case here, unlike in the category text above. India rows
            // use missing_price_icon, and other countries use the dollar icon.
            if (holder.mItem.getIs_price_missing().equalsIgnoreCase("true")) {
                if (PrefsWrapper.with(context).getString("COUNTRY", "").equalsIgnoreCase("India"))
                    holder.missing_price_icon.setVisibility(View.VISIBLE);
                else
                    holder.missing_price_icon_doller.setVisibility(View.VISIBLE);
            } else {
                // Both price icons are hidden when the price is present, because a recycled row
                // may still show either one from an earlier product.
                holder.missing_price_icon.setVisibility(View.GONE);
                holder.missing_price_icon_doller.setVisibility(View.GONE);
            }

            // A survey whose stored image count is below its min_value adds its shortfall to the
            // badge. For example, min 3 with 1 image adds 2, and min 2 with 2 images adds 0.
            selectedSurveys = dbHelper.getSelectedSurveyById(mValues.get(position).getProduct_id());
            int productMissingCount = 0;
            for (int j = 0; j < selectedSurveys.size(); j++) {
                int count = 0;
                count = dbHelper.getProductImagesCountById(mValues.get(position).getProduct_id(), selectedSurveys.get(j).getName());
                Log.e("Missing count---", "dgh" + count);
                Log.e("Missing count 3---", "dgh" + selectedSurveys.get(j).getMin_value());
                // min_value goes through Integer.parseInt. A non-numeric value throws
                // NumberFormatException, and the outer catch absorbs it, which leaves this row's
                // badge and thumbnail unbound.
                if (count < Integer.parseInt(selectedSurveys.get(j).getMin_value()))
                    productMissingCount = productMissingCount + Integer.parseInt(selectedSurveys.get(j).getMin_value()) - count;
            }
            // The badge shows the summed shortfall, and a total of zero hides it.
            if (productMissingCount != 0) {
                try {
                    holder.missing_photo_icon.setText(String.valueOf(productMissingCount));
                    holder.missing_photo_icon.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                holder.missing_photo_icon.setVisibility(View.GONE);
            try {
                // The thumbnail avoids a barcode picture where it can. With two or more images, a
                // barcoded product uses the first image unless its type matches the barcode
                // string, in which case it uses the second. A product without a barcode uses the
                // first image only if its type matches the food_product string, and otherwise the
                // second. For example, a barcoded product with images [barcode, front] shows
                // front.
                List<ProductImage> productImageList = dbHelper.getProductImagesByProductId(holder.mItem.getProduct_id());
                if (productImageList != null && productImageList.size() != 0) {
                    if (productImageList.size() >= 2) {
                        if (holder.mItem.getBarcode().length() != 0) {
                            if (!productImageList.get(0).getImage_type().equalsIgnoreCase(context.getResources().getString(R.string.barcode))) {
                                // NO_CACHE and NO_STORE make Picasso neither read nor write its
                                // memory cache, so an image replaced at the same URI is decoded
                                // again. Every load is resized to 150 by 160 pixels.
                                Picasso.get().load(Uri.parse(productImageList.get(0).getImage()))
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .resize(150, 160).into(holder.product_img);
                            } else {
                                Picasso.get().load(Uri.parse(productImageList.get(1).getImage()))
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .resize(150, 160).into(holder.product_img);
                            }
                        } else {
                            if (!productImageList.get(0).getImage_type().equalsIgnoreCase(context.getResources().getString(R.string.food_product))) {
                                Picasso.get().load(Uri.parse(productImageList.get(1).getImage()))
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .resize(150, 160).into(holder.product_img);
                            } else {
                                Picasso.get().load(Uri.parse(productImageList.get(0).getImage()))
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .resize(150, 160).into(holder.product_img);
                            }
                        }
                    } else {
                        // A barcoded product whose single image is of barcode type shows the
                        // placeholder. A product without a barcode always loads its only image.
                        if (holder.mItem.getBarcode().length() != 0) {
                            if (!productImageList.get(0).getImage_type().equalsIgnoreCase(context.getResources().getString(R.string.barcode))) {
                                Picasso.get().load(Uri.parse(productImageList.get(0).getImage()))
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .resize(150, 160).into(holder.product_img);
                            } else
                                holder.product_img.setImageResource(R.drawable.placeholder_image);
                        } else {
                            Picasso.get().load(Uri.parse(productImageList.get(0).getImage()))
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .resize(150, 160).into(holder.product_img);
                        }
                    }
                } else
                    holder.product_img.setImageResource(R.drawable.placeholder_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A tap opens SummaryActivity for this product's id. The extras mark it as coming from a
        // session item on the complete tab.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(context, SummaryActivity.class);
                    i.putExtra("ProductId", holder.mItem.getProduct_id());
                    i.putExtra("fromSessionItem", "sessionItem");
                    i.putExtra("from","sessionItem");
                    i.putExtra("tab","complete");
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the row's child views once per inflation, so binding does not repeat findViewById.
     * mItem holds the product bound last, and the click listener reads it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mName;
        public final TextView mCategory;
        public ImageView missing_name_icon;
        public ImageView missing_price_icon, missing_price_icon_doller;
        public TextView missing_photo_icon;
        RoundRectCornerImageView product_img;
        public ProductComplete mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mName = (TextView) view.findViewById(R.id.name);
            mCategory = (TextView) view.findViewById(R.id.category);
            missing_name_icon = (ImageView) view.findViewById(R.id.missing_name_icon);
            missing_price_icon = (ImageView) view.findViewById(R.id.missing_price_icon);
            missing_photo_icon = (TextView) view.findViewById(R.id.missing_photo_icon);
            product_img = (RoundRectCornerImageView) view.findViewById(R.id.product_img);
            missing_price_icon_doller = (ImageView) view.findViewById(R.id.missing_price_icon_doller);
        }

        @Override
        public String toString() {
            // Adds the category text so that log output shows which row a holder displays.
            return super.toString() + " '" + mCategory.getText() + "'";
        }
    }
}
