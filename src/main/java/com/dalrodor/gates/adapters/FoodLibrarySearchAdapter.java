/*
 * Lists search results for products without barcodes, showing each name with the first
 * case-insensitive match of the search text colored and the category beneath it. Matching is done
 * by indexOfQuery, which in the default WORDS mode only accepts a match at the start of the name
 * or just after a space, and apply wraps that range in a color span. Tapping a row takes one of
 * two paths chosen by the "editcategory" preference. When it is "1", the product saved under
 * "editProductId" gets this row's name and category; on success the edit preferences are cleared
 * and SummaryActivity opens. Otherwise the ProductFeedManager singleton is reset and filled with
 * this product, and PhotoChecklistActivity opens.
 */
package com.dalrodor.gates.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.activities.PhotoChecklistActivity;
import com.dalrodor.gates.activities.SummaryActivity;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.NonBarcodeProductsSearch;

import java.util.List;

public class FoodLibrarySearchAdapter extends RecyclerView.Adapter<FoodLibrarySearchAdapter.ViewHolder> {

    private final List<NonBarcodeProductsSearch> nonBarcodeProductsSearches;
    private DatabaseHelper dbHelper;
    /**
     * Set only by the constructor; a new search text needs a new adapter.
     */
    private String searchString = "";
    /**
     * No method here changes the mode, so WORDS always applies.
     */
    private Mode mMode = Mode.WORDS;
    private Context context;
    private ProductFeedManager managerInstance;

    public FoodLibrarySearchAdapter(List<NonBarcodeProductsSearch> nonBarcodeProductsSearches, Context context, String searchString) {
        this.nonBarcodeProductsSearches = nonBarcodeProductsSearches;
        this.searchString = searchString;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.food_search_library, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.nonBarcodeProductsSearch = nonBarcodeProductsSearches.get(position);
        holder.food_name.setText(nonBarcodeProductsSearches.get(position).getProduct_name());
        // Matching ignores case, and the name keeps its own casing.
        CharSequence name = apply(holder.nonBarcodeProductsSearch.getProduct_name(), searchString);
        holder.food_name.setText(name);
        // Fetched again on each bind; the click handler below uses and replaces this shared field.
        managerInstance = ProductFeedManager.getInstance();
        holder.food_category_name.setText(nonBarcodeProductsSearches.get(position).getCategory_name());
        // The listener reads holder.nonBarcodeProductsSearch when tapped, so it acts on whatever
        // item that holder was last bound to.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsWrapper.with(context).getString("editcategory", "").equals("1")) {
                    String id = PrefsWrapper.with(context).getString("editProductId", "");
                    dbHelper = DatabaseHelper.getDatabaseHelper(context);
                    // The three edit keys are cleared and the summary opened only when the update
                    // reports success; on failure nothing changes and the screen stays.
                    if (dbHelper.updateProductUnknownName(id, holder.nonBarcodeProductsSearch.getProduct_name(), holder.nonBarcodeProductsSearch.getCategory_name())) {
                        PrefsWrapper.with(context).save("editProductId", "");
                        PrefsWrapper.with(context).save("editcategory", "");
                        PrefsWrapper.with(context).save("editUnknown", "");

                        Intent i = new Intent(context, SummaryActivity.class);
                        i.putExtra("ProductId", id);
                        i.putExtra("from", "price");
                        context.startActivity(i);
                    }
                } else {
                    // After clearing, the singleton is fetched again and that returned instance is
                    // the one filled, not the reference held since bind.
                    managerInstance.clearInstance();
                    managerInstance = ProductFeedManager.getInstance();
                    managerInstance.setCollectionType("Non Barcoded");
                    managerInstance.setProductName(holder.nonBarcodeProductsSearch.getProduct_name());
                    managerInstance.setCategory(holder.nonBarcodeProductsSearch.getCategory_name());

                    Intent intent = new Intent(context, PhotoChecklistActivity.class);
                    intent.putExtra("from", "foodLibrarysearch");
                    context.startActivity(intent);


                }


            }
        });


    }

    /**
     * Returns the name with a color span over the matched range, or the plain name when
     * indexOfQuery finds nothing. For "Apple Pie" and query "pie" the index is 6, so characters 6
     * to 8 are colored.
     */
    private CharSequence apply(CharSequence name, CharSequence searchString) {
        int index = indexOfQuery(name, searchString);
        if (index != -1) {
            SpannableString span = new SpannableString(name);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));
            span.setSpan(colorSpan, index, index + searchString.length(), 0);
            return span;
        }
        return name;
    }


    /**
     * Only a space counts as a word boundary in WORDS mode: "apple-pie" with query "pie" gives -1
     * because the character before index 6 is '-'.
     */
    public enum Mode {
        CHARACTERS, WORDS
    }

    /**
     * Returns the start of the first match, ignoring case, or -1 for null input, an empty query or
     * a query longer than the item. For "apple pie", "Pie" gives 6, while "ple" gives -1 in WORDS
     * mode.
     */
    private int indexOfQuery(CharSequence item, CharSequence query) {
        if (query == null || item == null) {
            return -1;
        }

        int itemLength = item.length();
        int queryLength = query.length();

        if (queryLength == 0 || itemLength < queryLength) {
            return -1;
        }

        // The upper bound keeps i + j inside the item: a 9-character name and a 3-character query
        // try starts 0 to 6.
        for (int i = 0; i <= itemLength - queryLength; i++) {
            // In WORDS mode a match must start at the beginning of a word
            if (mMode == Mode.WORDS && i > 0 && item.charAt(i - 1) != ' ') {
                continue;
            }
            int j;
            for (j = 0; j < queryLength; j++) {
                if (Character.toLowerCase(item.charAt(i + j)) != Character.toLowerCase(query.charAt(j))) {
                    break;
                }
            }
            // j reaches queryLength only when no character pair differed.
            if (j == queryLength) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public int getItemCount() {
        return nonBarcodeProductsSearches.size();
    }

    /**
     * Keeps the bound item so the click handler can read it when tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public NonBarcodeProductsSearch nonBarcodeProductsSearch;
        public final TextView food_name;
        public final TextView food_category_name;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            food_name = (TextView) view.findViewById(R.id.food_name);
            food_category_name = (TextView) view.findViewById(R.id.food_category_name);
        }

    }
}
