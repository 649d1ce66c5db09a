/*
 * Shows a list of Discard records as rows, with one inflated item layout per row. The constructor
 * keeps the caller's list, and both getCount and getView read that list instead of the
 * ArrayAdapter's own storage. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag, then fills five text fields with the barcode, date, session ID, country and a session
 * status label.
 */
package com.dalrodor.gates.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.models.Discard;

import java.util.List;

public class LogDiscardAdapter extends ArrayAdapter<Discard> {

    private LayoutInflater mInflater;
    private List<Discard> discards;

    protected Context mContext;

    public static int size = 0;

    /**
     * No items are passed to the superclass. Row data lives only in discardList, which is stored
     * by reference, so later changes to it show on the next redraw.
     */
    public LogDiscardAdapter(Context context, List<Discard> discardList) {
        super(context, 0);
        mContext = context;
        discards = discardList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from the list held here, so it matches what getView indexes into.
        return discards.size();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // TextViews are looked up once. Recycled rows get the holder back from the tag and skip
        // findViewById.
        if (convertView == null) {

            // Inflating with attachToRoot false lets the list add the row itself, while parent
            // still supplies the layout params.
            convertView = mInflater.inflate(R.layout.item_log_discard_layout, parent, false);

            holder = new ViewHolder();

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
            holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
            holder.tv_title3 = (TextView) convertView.findViewById(R.id.tv_title3);
            holder.tv_sesion_id= (TextView) convertView.findViewById(R.id.tv_sesion_id);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Discard discard = discards.get(position);
       // A null entry leaves the row showing whatever text a recycled view last held.
       if(discard!=null){

           holder.tv_title.setText("Barcode: " + discard.getBarcode());
           holder.tv_title1.setText("Date: " + discard.getDate_add());
           holder.tv_sesion_id.setText("Session ID: " + discard.getSession_id());
           holder.tv_title2.setText("Country: " + discard.getCountry());

         // Only the status codes "0", "2" and "3" map to a label. Any other value clears the
         // text.
         if(discard.getSession_status().equals("0")){
             holder.tv_title3.setText("Session Status:" + "Open");
         }else if(discard.getSession_status().equals("2")){
                holder.tv_title3.setText("Session Status:" + "Closed");
            }else if(discard.getSession_status().equals("3")){
                holder.tv_title3.setText("Session Status:" + "Uploaded");
            }else{
                holder.tv_title3.setText("");
            }
       }

        return convertView;
    }

    private static class ViewHolder {

        public TextView tv_sesion_id;
        public TextView tv_title;
        public TextView tv_title1;
        public TextView tv_title2;
        public TextView tv_title3;
    }


}
