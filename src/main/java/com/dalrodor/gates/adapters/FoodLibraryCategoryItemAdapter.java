/*
 * Lists non-barcoded food products by name, colours the first match of the search text, and
 * handles a tap in one of two ways chosen by the editcategory preference. In edit mode the tapped
 * name and category are written to the product whose id is stored under editProductId. The edit
 * preferences are then cleared and SummaryActivity opens. Otherwise the shared ProductFeedManager
 * is reset and filled with a non-barcoded collection type, the name and the category, and
 * PhotoChecklistActivity opens.
 */
package com.dalrodor.gates.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.dalrodor.gates.models.NonBarcodeProducts;

import java.util.List;

public class FoodLibraryCategoryItemAdapter extends RecyclerView.Adapter<FoodLibraryCategoryItemAdapter.ViewHolder> {

    private final List<NonBarcodeProducts> nonBarcodeProducts;
    private DatabaseHelper dbHelper;
    private ProductFeedManager managerInstance;
    /**
     * Used as given against the lowercased product name.
     */
    private String searchString = "";
    private Context context;

    public FoodLibraryCategoryItemAdapter(List<NonBarcodeProducts> items, String search, Context context) {
        nonBarcodeProducts = items;
        searchString = search;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_food_name_library_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.nonBarcodeProduct = nonBarcodeProducts.get(position);
        holder.food_name.setText(nonBarcodeProducts.get(position).getProduct_name());
        Log.e("search1", searchString);
        // The name is lowercased but the search text is not, so a match needs the search text
        // exactly as it appears in the lowercased name. For example, "Rice Bowl" with search
        // "bowl" gives first 5 and last 9, which colours "Bowl". An empty search matches at 0 with
        // an empty span, so the name stays uncoloured.
        if (nonBarcodeProducts.get(position).getProduct_name().toLowerCase().contains(searchString)) {
            Log.e("search", searchString);
            int first = nonBarcodeProducts.get(position).getProduct_name().toLowerCase().indexOf(searchString);
            int last = first + searchString.length();
            // The span goes on a copy of the text just set, which is then set back as a SPANNABLE
            // buffer.
            Spannable spanText = Spannable.Factory.getInstance().
                    newSpannable(holder.food_name.getText());
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.food_name.setText(spanText, TextView.BufferType.SPANNABLE);
        }

        managerInstance = ProductFeedManager.getInstance();
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsWrapper.with(context).getString("editcategory", "").equals("1")) {

                    String id = PrefsWrapper.with(context).getString("editProductId", "");
                    dbHelper = DatabaseHelper.getDatabaseHelper(context);
                    // The preferences are cleared and the summary opened only when the update
                    // returns true. If it returns false, the tap has no effect.
                    if (dbHelper.updateProductUnknownName(id, holder.nonBarcodeProduct.getProduct_name(),
                            holder.nonBarcodeProduct.getCategory_name())) {
                        PrefsWrapper.with(context).save("editProductId", "");
                        PrefsWrapper.with(context).save("editcategory", "");
                        PrefsWrapper.with(context).save("editUnknown", "");
                        Intent i = new Intent(context, SummaryActivity.class);
                        i.putExtra("ProductId", id);
                        i.putExtra("from", "price");
                        context.startActivity(i);
                    }
                } else {
                    // The singleton is cleared and fetched again, and the selection is then
                    // written to the instance returned after clearing.
                    managerInstance.clearInstance();
                    managerInstance = ProductFeedManager.getInstance();

                    managerInstance.setCollectionType("Non Barcoded");
                    managerInstance.setProductName(holder.nonBarcodeProduct.getProduct_name());
                    managerInstance.setCategory(holder.nonBarcodeProduct.getCategory_name());
                    Intent i = new Intent(context, PhotoChecklistActivity.class);
                    i.putExtra("from", "foodLibrary");
                    context.startActivity(i);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return nonBarcodeProducts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView food_name;
        public NonBarcodeProducts nonBarcodeProduct;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            food_name = (TextView) view.findViewById(R.id.food_name);
        }

    }
}
