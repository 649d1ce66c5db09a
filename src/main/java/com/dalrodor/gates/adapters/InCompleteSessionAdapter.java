/*
 * Lists the products of an incomplete session, one row each. Each row has a title, a status or
 * category line, markers for a missing name and a missing price, a count of missing photos, and a
 * thumbnail. Each bind reads the row's surveys and images from DatabaseHelper, the "COUNTRY",
 * "is_noprice" and "is_nophoto" preferences, and ProductFeedManager's selected survey names for
 * the price marker. The context is taken from the parent in onCreateViewHolder and later used by
 * binds and clicks, so a holder must be created before any bind, which RecyclerView does. Tapping
 * a row opens SummaryActivity for that product on the incomplete tab.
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
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.ProductImageType;
import com.dalrodor.gates.models.ProductInComplete;
import com.dalrodor.gates.models.SelectedSurvey;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays the products of an incomplete session.
 */
public class InCompleteSessionAdapter extends RecyclerView.Adapter<InCompleteSessionAdapter.ViewHolder> {

    /**
     * Held as passed in; getItemCount and binds read it directly.
     */
    private final List<ProductInComplete> mValues;
    private DatabaseHelper dbHelper;
    /**
     * Reassigned on each bind, so it holds only the last bound row's surveys.
     */
    private List<SelectedSurvey> selectedSurveys;
    private List<ProductImageType> productImageTypes;
    /**
     * Null until the first holder is created.
     */
    private Context context;

    public InCompleteSessionAdapter(List<ProductInComplete> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_incomplete_session, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mItem = mValues.get(position);
        dbHelper = DatabaseHelper.getDatabaseHelper(context);
        try {
            selectedSurveys = new ArrayList<>();
            productImageTypes = new ArrayList<>();

            // A product with a barcode is titled by it. Discard is checked before duplicate, so a
            // product flagged as both shows as discarded. In India the category is prefixed: a
            // discarded product in category "Dairy" shows "Dairy - Discarded", while elsewhere
            // only "Discarded" shows.
            if (holder.mItem.getBarcode().length() != 0) {
                holder.mName.setText(holder.mItem.getBarcode());
                if (holder.mItem.getIs_discard().equals("1")) {
                    if (com.dalrodor.gates.managers.PrefsWrapper.with(context).getString("COUNTRY", "").equals("India")) {
                        holder.mCategory.setText(holder.mItem.getCategory() + " - Discarded");
                    } else {
                        holder.mCategory.setText("Discarded");
                    }

                } else if (holder.mItem.getIs_dup().equals("1")) {
                    if (com.dalrodor.gates.managers.PrefsWrapper.with(context).getString("COUNTRY", "").equals("India")) {
                        holder.mCategory.setText(holder.mItem.getCategory() + " - Duplicate");
                    } else {
                        holder.mCategory.setText("Duplicate");
                    }

                } else {
                    if (com.dalrodor.gates.managers.PrefsWrapper.with(context).getString("COUNTRY", "").equals("India")) {
                        holder.mCategory.setText(holder.mItem.getCategory());

                    } else {
                        // Clearing the text keeps a recycled row from showing an earlier product's
                        // status.
                        holder.mCategory.setText("");
                    }
                }

            } else {
                // Without a barcode, the stored name is compared with the localized unknown
                // string; in both branches an empty category shows as unknown.
                if (holder.mItem.getProduct_name().equals(context.getResources().getString(R.string.unknown))) {
                    holder.mName.setText(R.string.unknown);
                    if (holder.mItem.getCategory().length() == 0) {
                        holder.mCategory.setText(R.string.unknown);

                    } else {
                        holder.mCategory.setText(holder.mItem.getCategory());
                    }
                } else {
                    if (!holder.mItem.getProduct_name().equals(context.getResources().getString(R.string.unknown))) {
                        holder.mName.setText(mValues.get(position).getProduct_name());
                        if (holder.mItem.getCategory().length() == 0) {
                            holder.mCategory.setText(R.string.unknown);

                        } else {
                            holder.mCategory.setText(holder.mItem.getCategory());
                        }


                    }
                }

            }

            // "is_noprice" hides both price markers whatever the product's flag says.
            if (PrefsWrapper.with(context).getBoolean("is_noprice", false)) {
                holder.missing_price_icon.setVisibility(View.GONE);
                holder.missing_price_icon_doller.setVisibility(View.GONE);
            } else if (holder.mItem.getIs_price_missing().equalsIgnoreCase("true")) {
                // In India the plain price marker shows; elsewhere the dollar marker shows only
                // when a selected survey is an RRP survey.
                if (PrefsWrapper.with(context).getString("COUNTRY", "").equalsIgnoreCase("India")) {
                    holder.missing_price_icon.setVisibility(View.VISIBLE);
                } else {
                    String selectedSurveyNames = ProductFeedManager.getInstance().getSelected_survey_names();
                    // Names are lowercased and stripped of spaces before splitting, so "RRP Price,
                    // Promo" becomes "rrpprice,promo".
                    selectedSurveyNames = selectedSurveyNames.toLowerCase().replace(" ", "");
                    List<String> selectedSurveyNameList = Utils.convertCommaStringToList(selectedSurveyNames);

                    // Compares the entries with the rrp_sml_txt and rrp string resources and with
                    // the literal "Rrp".
                    if (selectedSurveyNameList.contains(context.getResources().getString(R.string.rrp_sml_txt)) || selectedSurveyNameList.contains("Rrp") || selectedSurveyNameList.contains(context.getResources().getString(R.string.rrp))) {
                        holder.missing_price_icon_doller.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                holder.missing_price_icon.setVisibility(View.GONE);
                holder.missing_price_icon_doller.setVisibility(View.GONE);
            }

            // Any casing of "true" shows the name marker.
            if (holder.mItem.getIs_name_missing().equalsIgnoreCase("true")) {
                holder.missing_name_icon.setVisibility(View.VISIBLE);
            } else {
                holder.missing_name_icon.setVisibility(View.GONE);
            }
            // Surveys chosen for this product; each one's minimum photo count feeds the badge
            // below.
            selectedSurveys = dbHelper.getSelectedSurveyById(mValues.get(position).getProduct_id());

            // Each survey that is short of its minimum adds its shortfall. A survey with minimum 3
            // and one image, plus a survey with minimum 2 and two images, gives 2. A non-numeric
            // minimum throws from parseInt and is caught by the outer catch.
            int count = 0;
            for (int i = 0; i < selectedSurveys.size(); i++) {

                // Images are counted per survey, matched by the survey's name.
                int productImagesCount = dbHelper.getProductImagesCountById(mValues.get(position).getProduct_id(), selectedSurveys.get(i).getName());
                Log.e("Missing count---", "dgh" + productImagesCount);
                Log.e("Missing count 3---", "dgh" + selectedSurveys.get(i).getMin_value());

                if (productImagesCount < Integer.parseInt(selectedSurveys.get(i).getMin_value())) {
                    count += Integer.parseInt(selectedSurveys.get(i).getMin_value()) - productImagesCount;
                }
            }

            // A zero count hides the badge. "is_nophoto" hides it even when photos are missing.
            if (count != 0) {

                try {
                    holder.missing_photo_icon.setText(String.valueOf(count));
                    if (PrefsWrapper.with(context).getBoolean("is_nophoto", false)) {
                        holder.missing_photo_icon.setVisibility(View.GONE);
                    } else {
                        holder.missing_photo_icon.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                holder.missing_photo_icon.setVisibility(View.GONE);
            }
            //******************Image*********************
            try {
                // Picks one thumbnail. With two or more images, a barcoded product uses the first
                // unless it is a barcode photo, in which case it uses the second. A product
                // without a barcode uses the first only if it is a food-product photo, else the
                // second. For a barcoded product with images [barcode, front], the front image
                // loads.
                List<ProductImage> imageList = dbHelper.getProductImagesByProductId(holder.mItem.getProduct_id());

                if (imageList != null && imageList.size() != 0) {
                    if (imageList.size() >= 2) {

                        if (holder.mItem.getBarcode().length() != 0) {
                            if (!imageList.get(0).getImage_type().equalsIgnoreCase(context.getResources().getString(R.string.barcode))) {
                                // NO_CACHE skips the memory cache on load and NO_STORE keeps the
                                // result out of it, so a changed file at the same URI is read
                                // again; the image is resized to 150 by 160 pixels.
                                Picasso.get().load(Uri.parse(imageList.get(0).getImage())).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(150, 160).into(holder.product_img);

                            } else {
                                Picasso.get().load(Uri.parse(imageList.get(1).getImage())).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(150, 160).into(holder.product_img);

                            }

                        } else {
                            if (!imageList.get(0).getImage_type().equalsIgnoreCase(context.getResources().getString(R.string.food_product))) {
                                Picasso.get().load(Uri.parse(imageList.get(1).getImage())).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(150, 160).into(holder.product_img);


                            } else {
                                Picasso.get().load(Uri.parse(imageList.get(0).getImage())).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(150, 160).into(holder.product_img);


                            }
                        }

                    } else {
                        // With a single image, a barcoded product shows a placeholder when that
                        // image is the barcode photo; a product without a barcode shows its only
                        // image whatever its type.
                        if (holder.mItem.getBarcode().length() != 0) {
                            if (!imageList.get(0).getImage_type().equalsIgnoreCase(context.getResources().getString(R.string.barcode)))
                                Picasso.get().load(Uri.parse(imageList.get(0).getImage())).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(150, 160).into(holder.product_img);
                            else {
                                holder.product_img.setImageResource(R.drawable.placeholder_image);
                            }
                        } else {
                            Picasso.get().load(Uri.parse(imageList.get(0).getImage())).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(150, 160).into(holder.product_img);

                        }

                    }


                } else {
                    // A null or empty image list shows the placeholder.
                    holder.product_img.setImageResource(R.drawable.placeholder_image);
                }

            } catch (Exception e) {
                // Image failures are caught here so the texts and markers already set stay in
                // place.
                e.printStackTrace();
            }
            //******************Image*********************

        } catch (Exception e) {
            // Anything thrown earlier, such as a non-numeric minimum, stops the rest of the bind,
            // and the row keeps values from its previous bind; the click listener below is still
            // set.
            e.printStackTrace();
        }


        // Reads holder.mItem when tapped, so it opens whichever product the holder was last bound
        // to.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, SummaryActivity.class);
                    // The extras name the product and mark the source as a session item on the
                    // incomplete tab.
                    intent.putExtra("ProductId", holder.mItem.getProduct_id());
                    intent.putExtra("fromSessionItem", "sessionItem");
                    intent.putExtra("from", "sessionItem");
                    intent.putExtra("tab", "incomplete");
                    context.startActivity(intent);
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
     * Caches the row's views and its bound product for the click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mName;
        public final TextView mCategory;
        public ImageView missing_name_icon, missing_price_icon;
        public TextView missing_photo_icon;
        public ProductInComplete mItem;
        RoundRectCornerImageView product_img;
        public ImageView missing_price_icon_doller;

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
            // Adds the category text to the default description, for logging.
            return super.toString() + " '" + mCategory.getText() + "'";
        }
    }
}
