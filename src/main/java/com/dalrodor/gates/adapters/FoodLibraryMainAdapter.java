/*
 * Shows one row per stored category, titled with the category name and a featured-product count
 * for the country saved under the "COUNTRY" preference. Each bind asks DatabaseHelper for that
 * category's featured products. When any exist, the row nests a vertical list of them through a
 * new FoodLibraryChildAdapter. The "view all" text opens FoodLibraryActivity for the row's
 * category. The fields nonBarcodeProducts and nonBarcodeProductsCounts are shared by all rows and
 * rewritten during each bind, so between binds they hold only the most recently bound row's
 * results.
 */
package com.dalrodor.gates.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.activities.FoodLibraryActivity;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.fragments.FoodLibraryFragment;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.NonBarcodeCategory;
import com.dalrodor.gates.models.NonBarcodeProducts;

import java.util.ArrayList;
import java.util.List;

public class FoodLibraryMainAdapter extends RecyclerView.Adapter<FoodLibraryMainAdapter.ViewHolder> {

    Context context;
    /**
     * Held as passed in, not copied, so getItemCount and binds follow later changes to the
     * caller's list once the adapter is notified.
     */
    private final List<NonBarcodeCategory> nonBarcodeCategories;
    /**
     * Rewritten on each bind; it is a working value for the row being bound, not per-row state.
     */
    private List<NonBarcodeProducts> nonBarcodeProducts = new ArrayList<>();
    private final FoodLibraryFragment.OnListFragmentInteractionListener mListener;
    /**
     * Title count as text; it starts at "0" and, like the list above, is overwritten by each bind.
     */
    private String nonBarcodeProductsCounts = "0";
    ProductFeedManager managerInstance;

    public FoodLibraryMainAdapter(List<NonBarcodeCategory> nonBarcodeCategories, FoodLibraryFragment.OnListFragmentInteractionListener listener, Context context) {
        this.nonBarcodeCategories = nonBarcodeCategories;
        this.context = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_food_library, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.nonBarcodeCategory = nonBarcodeCategories.get(position);
        // A recycled row gets a fresh layout manager on every bind, replacing the one set before.
        holder.food_child_list.setLayoutManager(new LinearLayoutManager(context));

        try {
            holder.dbHelper = DatabaseHelper.getDatabaseHelper(context);
            nonBarcodeProducts = new ArrayList<>();
            nonBarcodeProducts = holder.dbHelper.getFeaturedNonBarcodeProductsByCatName(PrefsWrapper.with(context).getString("COUNTRY", ""), nonBarcodeCategories.get(position).getCategory_name());
            // The count comes from a separate query, so the number in the title need not equal the
            // size of the nested list.
            nonBarcodeProductsCounts = String.valueOf(holder.dbHelper.getFeaturedNonBarcodeProductsByCount(PrefsWrapper.with(context).getString("COUNTRY", ""), nonBarcodeCategories.get(position).getCategory_name()));
            // A category with no featured products (null or an empty list) shows its count with
            // no nested adapter, so a recycled row keeps nothing from an earlier bind.
            if (nonBarcodeProducts == null || nonBarcodeProducts.size() == 0) {
                holder.mainfoodItem.setText(nonBarcodeCategories.get(position).getCategory_name() + " (" + nonBarcodeProductsCounts + ")");
                holder.food_child_list.setAdapter(null);
            } else if (nonBarcodeProducts.size() != 0) {
                Log.e("category name", nonBarcodeCategories.get(position).getCategory_name() + " (" + nonBarcodeProductsCounts + ")");
                holder.mainfoodItem.setText(nonBarcodeCategories.get(position).getCategory_name() + " (" + nonBarcodeProductsCounts + ")");

                // A new child adapter is created on each bind, so a recycled row never shows the
                // products of the category it held before.
                holder.foodLibraryChildAdapter = new FoodLibraryChildAdapter(nonBarcodeProducts, "", context);
                holder.food_child_list.setAdapter(holder.foodLibraryChildAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Passes the category name under "categoryName", read from the position captured when this
        // row was bound.
        holder.view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, FoodLibraryActivity.class);
               intent.putExtra("categoryName",nonBarcodeCategories.get(position).getCategory_name());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return nonBarcodeCategories.size();
    }

    /**
     * Views are looked up once per holder; dbHelper and the child adapter are replaced on each
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mainfoodItem;
        public NonBarcodeCategory nonBarcodeCategory;
        FoodLibraryChildAdapter foodLibraryChildAdapter;
        DatabaseHelper dbHelper;
        public final TextView view_all;
        RecyclerView food_child_list;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            mainfoodItem = (TextView) view.findViewById(R.id.mainfoodItem);
            food_child_list = (RecyclerView) view.findViewById(R.id.food_child_list);
            view_all = (TextView) view.findViewById(R.id.view_all);

        }

    }
}
