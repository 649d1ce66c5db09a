/*
 * Binds a list of checklist names to RecyclerView rows, each showing the name and that checklist's
 * photo count, looked up by name in a map of count strings. The Context used for strings and
 * colours is captured from the parent in onCreateViewHolder. Binding and getCountText therefore
 * depend on a holder having been created first, which RecyclerView does before any bind. Counts
 * stay as strings and are parsed only to choose between the singular and plural photo label.
 */
package com.dalrodor.gates.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SummaryChecklistAdapter extends RecyclerView.Adapter<SummaryChecklistAdapter.ViewHolder> {

    private HashMap<String, String> photoImageCountHashMap = new HashMap<>();
    private List<String> checklistNames = new ArrayList<>();
    String searchString = "";
    private Context context;

    /**
     * The caller's list and map are stored by reference. Later changes to them show once the
     * adapter is notified.
     */
    public SummaryChecklistAdapter(List<String> photoChecklistList, HashMap<String, String> photoImageCount) {
        checklistNames = photoChecklistList;
        photoImageCountHashMap = photoImageCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.summary_checklist_item, parent, false);
        // Kept in a field for onBindViewHolder and getCountText, which have no parent view to ask.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {

            // The name is stored on the holder, so each holder carries the checklist it last
            // bound.
            holder.checklistName = checklistNames.get(position);
            holder.food_name.setText(holder.checklistName);

            // Every checklist name needs an entry in the count map. A count of "0" shows the
            // not-captured label in bold red instead of a number. Other counts take the name's
            // plain style, as the two views share it.
            if (photoImageCountHashMap.get(holder.checklistName).equals("0")) {
                holder.value.setText(context.getResources().getString(R.string.not_captured));
                holder.value.setTextColor(context.getResources().getColor(R.color.pinky_red));
                holder.value.setTypeface(null, Typeface.BOLD);
            } else {
                // A count of "3" shows "3" followed by the plural photo string, and "1" uses the
                // singular one. No separator is added, so any space must come from the string
                // resources.
                holder.value.setText(photoImageCountHashMap.get(holder.checklistName) + getCountText(photoImageCountHashMap.get(holder.checklistName)));
                // Copying the name's colour list resets a view that was red from an earlier "0"
                // binding.
                holder.value.setTextColor(holder.food_name.getTextColors());
                holder.value.setTypeface(null, Typeface.NORMAL);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the count with Integer.parseInt, so the value must be a decimal integer string.
     * Exactly 1 gives photo_sml_txt; anything else, including 0, gives photos_sml_txt.
     */
    private String getCountText(String valueText) {
        String valueStr = context.getResources().getString(R.string.photos_sml_txt);
        int photoCount = Integer.parseInt(valueText);
        if (photoCount == 1) {
            valueStr = context.getResources().getString(R.string.photo_sml_txt);
        }
        return valueStr;
    }


    @Override
    public int getItemCount() {
        // The row count follows the names list, not the size of the count map.
        return checklistNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView food_name;
        public final TextView value;
        public String checklistName;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            food_name = (TextView) view.findViewById(R.id.name);
            value = (TextView) view.findViewById(R.id.value);
        }
    }
}
