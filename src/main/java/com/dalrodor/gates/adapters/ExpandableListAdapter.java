/*
 * Feeds an ExpandableListView of menu groups from a header list and a map from each header to its
 * child entries. A group row shows the header name in bold, with an icon looked up by the header's
 * icon_name. A child row shows the entry name, plus a tick on the entry matching the DBC_MODE
 * preference. Rows reuse the convertView the list passes in and are inflated only when none is
 * given.
 */
package com.dalrodor.gates.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.MenuModel;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<MenuModel> listDataHeader;
    /**
     * The keys are the same MenuModel objects found in listDataHeader. A header with no key has no
     * children.
     */
    private HashMap<MenuModel, List<MenuModel>> listDataChild;

    public ExpandableListAdapter(Context context, List<MenuModel> listDataHeader,
                                 HashMap<MenuModel, List<MenuModel>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public MenuModel getChild(int groupPosition, int childPosititon) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id names a row only within
        // the current data.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        String childText = getChild(groupPosition, childPosition).menuName;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_child, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        ImageView tick = (ImageView) convertView
                .findViewById(R.id.tick);
        txtListChild.setText(childText);
        // DBC_MODE codes map to the labels used as child names: TOFF to "Turn off", ON to "Online
        // mode" and OFF to "Offline mode". Any other value, including the empty default, is
        // compared as it stands, so only a child with exactly that text gets the tick.
        String mode = PrefsWrapper.with(context).getString("DBC_MODE", "");
        if (mode.equals("TOFF"))
            mode = "Turn off";
        else if (mode.equals("ON"))
            mode = "Online mode";
        else if (mode.equals("OFF"))
            mode = "Offline mode";
        // The tick is set on both branches because a reused convertView may come from a ticked
        // row.
        if (childText.equals(mode))
            tick.setVisibility(View.VISIBLE);
        else
            tick.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header missing from the map counts as having zero children rather than failing.
        if (this.listDataChild.get(this.listDataHeader.get(groupPosition)) != null) {
            return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                    .size();
        } else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public MenuModel getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = getGroup(groupPosition).menuName;
        String icon_name = getGroup(groupPosition).icon_name;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_header, null);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // The icon is drawn to the left of the title at its intrinsic size.
        lblListHeader.setCompoundDrawablesWithIntrinsicBounds(getDrawable(icon_name), null, null, null);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    public Drawable getDrawable(String iconName) {
        Drawable drawable;
        // getIdentifier resolves the drawable by name at run time and returns 0 when none matches.
        // getDrawable then throws Resources.NotFoundException.
        final int resourceId = context.getResources().getIdentifier(iconName, "drawable",
                context.getPackageName());
        drawable = context.getResources().getDrawable(resourceId);
        return drawable;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
