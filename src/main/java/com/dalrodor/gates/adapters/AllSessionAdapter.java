/*
 * Fills the rows of a RecyclerView list of ProductAll records. Each bind reads the row's item,
 * looks up its selected surveys and stored images through DatabaseHelper, and reads the COUNTRY,
 * is_noprice and is_nophoto settings through PrefsWrapper. From these it sets the name, the
 * category line, the missing-name, missing-price and missing-photo badges, and the thumbnail. The
 * context field is replaced when a row is created, and dbHelper and selectedSurveys are replaced
 * on every bind, so they hold whatever the latest row used. Tapping a row opens SummaryActivity
 * for that product's id.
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
import com.dalrodor.gates.fragments.AllSessionFragment;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.ProductAll;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.ProductImageType;
import com.dalrodor.gates.models.SelectedSurvey;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the caller's list itself, not a copy, so changes to that list show only after
 * the caller notifies the adapter.
 */
public class AllSessionAdapter extends RecyclerView.Adapter<AllSessionAdapter.ViewHolder> {

    private final List<ProductAll> mValues;
    private final AllSessionFragment.OnListFragmentInteractionListener mListener;
    /**
     * Replaced by the parent's context in onCreateViewHolder. It is used for resources,
     * preferences, the database helper and starting SummaryActivity.
     */
    private Context context;
    /**
     * Set on each bind and read again by the thumbnail lookup later in the same bind.
     */
    private DatabaseHelper dbHelper;
    private List<ProductImageType> productImageTypes;
    /**
     * Surveys selected for the product of the row being bound; each one's name and min_value drive
     * the missing-photo count.
     */
    private List<SelectedSurvey> selectedSurveys;


    public AllSessionAdapter(List<ProductAll> items, AllSessionFragment.OnListFragmentInteractionListener listener, Context context) {
        mValues = items;
        mListener = listener;
        this.context = context;

    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. The layout
     * must contain every id that ViewHolder looks up.
     */
    @Override
    public AllSessionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_all_sessionitem, parent, false);
        // From here on, binds use the RecyclerView's context rather than the one given to the
        // constructor.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    /**
     * Runs in two guarded stages: texts and badges first, then the thumbnail. An exception in the
     * first stage is printed and skips only the rest of that stage, so the thumbnail and click
     * listener are still set.
     */
    @Override
    public void onBindViewHolder(final AllSessionAdapter.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        dbHelper = DatabaseHelper.getDatabaseHelper(context);

        try {
            selectedSurveys = new ArrayList<>();
            productImageTypes = new ArrayList<>();
            selectedSurveys = dbHelper.getSelectedSurveyById(mValues.get(position).getProduct_id());
            // A non-empty barcode is shown in place of the product name. The category line then
            // depends on the flags, with discard checked before duplicate, and only the India
            // setting keeps the category text; for example, an India row with is_dup "1" and
            // category Snacks reads "Snacks - Duplicate", while other countries read "Duplicate".
            if (holder.mItem.getBarcode().length() != 0) {

                holder.mName.setText(holder.mItem.getBarcode());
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
                } else if (PrefsWrapper.with(context).getString("COUNTRY", "").equals("India")) {
                    holder.mCategory.setText(holder.mItem.getCategory());
                } else {
                holder.mCategory.setText("");
                          }
            } else {
                // Without a barcode, the name is compared with the localized unknown string, and
                // an empty category shows that same unknown string.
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
                        if(holder.mItem.getCategory().length() == 0){
                            holder.mCategory.setText(R.string.unknown);
                        }else {
                            holder.mCategory.setText(holder.mItem.getCategory());
                        }

                    }
                }
            }
            // The is_noprice setting hides both price badges whatever the item says.
            if (PrefsWrapper.with(context).getBoolean("is_noprice", false)) {
                holder.missing_price_icon.setVisibility(View.GONE);
                holder.missing_price_icon_doller.setVisibility(View.GONE);

            } else {
                if (holder.mItem.getIs_price_missing().equalsIgnoreCase("true")) {

                    // India uses the plain price badge. Other countries use the dollar badge, and
                    // only when a selected survey name matches one of the RRP labels.
                    if (PrefsWrapper.with(context).getString("COUNTRY", "").equalsIgnoreCase("India")) {
                        holder.missing_price_icon.setVisibility(View.VISIBLE);
                    } else {

                        // Survey names are lowercased and stripped of spaces before
                        // Utils.convertCommaStringToList builds the list, so a name "RRP Price" is
                        // compared as "rrpprice".
                        final List<String> selected_surveys = Utils.convertCommaStringToList(ProductFeedManager.getInstance().getSelected_survey_names().toLowerCase().replace(" ", ""));
                        if (selected_surveys.contains(context.getResources().getString(R.string.rrp_sml_txt)) || selected_surveys.contains("Rrp") || selected_surveys.contains(context.getResources().getString(R.string.rrp))) {
                            holder.missing_price_icon_doller.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.missing_price_icon.setVisibility(View.GONE);
                    holder.missing_price_icon_doller.setVisibility(View.GONE);
                }
            }
            // Like the other missing flags, is_name_missing is text compared with "true" ignoring
            // case.
            if (holder.mItem.getIs_name_missing().equalsIgnoreCase("true")) {
                holder.missing_name_icon.setVisibility(View.VISIBLE);

            } else {
                holder.missing_name_icon.setVisibility(View.GONE);
            }
            if (holder.mItem.getIs_photo_missing().equalsIgnoreCase("true")) {
                int missingPhotoCount = 0;
                for (int index = 0; index < selectedSurveys.size(); index++) {
                    int photo_count = dbHelper.getProductImagesCountById(mValues.get(position).getProduct_id(), selectedSurveys.get(index).getName());
                    Log.e("Missing count---", "dgh" + photo_count);
                    Log.e("Missing count 3---", "dgh" + selectedSurveys.get(index).getMin_value());
                    // min_value is stored as text. A value Integer.parseInt cannot read throws,
                    // and the outer catch then skips the rest of this stage, leaving the badge as
                    // it was.
                    if (photo_count < Integer.parseInt(selectedSurveys.get(index).getMin_value())) {
                        // Adds the survey's shortfall. With minimums 2 and 3 and photo counts 1
                        // and 3, only the first survey is short, by one, so the badge reads 1.
                        missingPhotoCount = missingPhotoCount + Integer.parseInt(selectedSurveys.get(index).getMin_value()) - photo_count;
                    }
                }
                // A product flagged as photo-missing whose surveys all meet their minimums still
                // gets no badge.
                if (missingPhotoCount != 0) {
                    try {
                        holder.missing_photo_icon.setText(String.valueOf(missingPhotoCount));
                        // The count text is set first, but the is_nophoto setting can still hide
                        // the badge.
                        if(PrefsWrapper.with(context).getBoolean("is_nophoto",false)){
                            holder.missing_photo_icon.setVisibility(View.GONE);
                        }else {
                            holder.missing_photo_icon.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                } else {
                    holder.missing_photo_icon.setVisibility(View.GONE);
                }
            } else {
                holder.missing_photo_icon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The thumbnail depends on how many images are stored and whether the row has a
            // barcode; for barcode rows the barcode shot is passed over.
            final List<ProductImage> productImages = dbHelper.getProductImagesByProductId(holder.mItem.getProduct_id());
            if (productImages == null || productImages.size() == 0) {
                holder.product_img.setImageResource(R.drawable.placeholder_image);
            } else {
                // With two or more images and a barcode, the first image is used unless it is the
                // barcode shot, in which case the second is used. Without a barcode, the first
                // image is used only when it is of the food product type; otherwise the second is
                // used.
                if (productImages.size() >= 2) {
                    if (holder.mItem.getBarcode().length() != 0) {
                        if (!productImages.get(0).getImage_type().equalsIgnoreCase(context.getResources().getString(R.string.barcode))) {
                            // NO_CACHE and NO_STORE make Picasso read the image afresh on each
                            // bind, so a replaced photo at the same URI is shown. resize(150, 160)
                            // keeps the decoded bitmap small.
                            Picasso.get()
                            .load(Uri.parse(productImages.get(0).getImage()))
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .resize(150, 160)
                            .into(holder.product_img);
                        }else {
                            Picasso.get()
                            .load(Uri.parse(productImages.get(1).getImage()))
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .resize(150, 160)
                            .into(holder.product_img);
                        }
                    } else {
                        if (!productImages.get(0).getImage_type().equalsIgnoreCase(context.getResources().getString(R.string.food_product))) {
                            Picasso.get()
                            .load(Uri.parse(productImages.get(1).getImage()))
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .resize(150, 160)
                            .into(holder.product_img);
                        }else {
                            Picasso.get()
                            .load(Uri.parse(productImages.get(0).getImage()))
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .resize(150, 160)
                            .into(holder.product_img);
                        }
                    }
                } else {
                    // With a single image, a barcode row whose only image is the barcode shot
                    // falls back to the placeholder.
                    if (holder.mItem.getBarcode().length() != 0) {
                        if (!productImages.get(0).getImage_type().equalsIgnoreCase(context.getResources().getString(R.string.barcode))) {
                            Picasso.get()
                            .load(Uri.parse(productImages.get(0).getImage()))
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .resize(150, 160)
                            .into(holder.product_img);
                        }else {
                            holder.product_img.setImageResource(R.drawable.placeholder_image);
                        }
                    } else {
                            Picasso.get()
                            .load(Uri.parse(productImages.get(0).getImage()))
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .resize(150, 160)
                            .into(holder.product_img);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener reads holder.mItem when tapped, so a recycled row opens the product it
        // currently shows. SummaryActivity receives the id plus fixed markers for the session-item
        // entry and the all tab.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, SummaryActivity.class);
                    intent.putExtra("ProductId", holder.mItem.getProduct_id());
                    intent.putExtra("fromSessionItem","sessionItem");
                    intent.putExtra("from","sessionItem");
                    intent.putExtra("tab","all");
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mName;
        public final TextView mCategory;
        RoundRectCornerImageView product_img;

        public ImageView missing_name_icon;
        public ImageView missing_price_icon;
        public ImageView missing_price_icon_doller;
        public TextView missing_photo_icon;
        public ProductAll mItem;

        /**
         * Looks up the views once per row so that later binds reuse them. missing_photo_icon is a
         * TextView because it shows the shortfall number.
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
            product_img = (RoundRectCornerImageView) view.findViewById(R.id.product_img);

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
