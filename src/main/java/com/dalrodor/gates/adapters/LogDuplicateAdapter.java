/*
 * Renders Product records as log rows with the same view-reuse pattern as the discard log. The
 * date is derived from the product's created value through Utils.getDates. The session status is
 * not read from the product: each bind looks up the Session by the product's session ID through
 * the DatabaseHelper and maps its status code to a label. The helper is obtained once in the
 * constructor and used for every row.
 */
package com.dalrodor.gates.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.Session;

import java.util.List;

public class LogDuplicateAdapter extends ArrayAdapter<Product> {

    private LayoutInflater mInflater;
    private List<Product> products;

    DatabaseHelper dbHelper;

    protected Context mContext;

    public static int size = 0;

    public LogDuplicateAdapter(Context context, List<Product> productList) {
        super(context, 0);
        mContext = context;
        products = productList;
        mInflater = LayoutInflater.from(context);

        // Fetched once here, so getView does not look it up for every row. Each bound row still
        // runs its own session query.
        dbHelper = DatabaseHelper.getDatabaseHelper(mContext);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflation and findViewById happen only when no recycled row is offered. Otherwise the
        // holder comes back from the tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_log_duplicate_layout, parent, false);

            holder = new ViewHolder();

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
            holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
            holder.tv_title3 = (TextView) convertView.findViewById(R.id.tv_title3);
            holder.tv_sesion_id=(TextView) convertView.findViewById(R.id.tv_sesion_id);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Product product = products.get(position);
        if(product!=null){


            String barcode = product.getBarcode();
          // getCreated must hold a whole-number string, because Long.parseLong throws
          // NumberFormatException otherwise. Nothing here catches that exception, so it leaves
          // getView.
          String  date = Utils.getDates(Long.parseLong(product.getCreated()));


            Log.d("barcode...", barcode);

            holder.tv_title.setText("Barcode: " + barcode);
            holder.tv_title1.setText("Date: " + date);
            holder.tv_sesion_id.setText("Session ID: " + product.getSession_id());
            // The country shown is the one read from getCountry_photo_taken, not a session-level
            // value.
            holder.tv_title2.setText("Country: " + product.getCountry_photo_taken());
            Session session=new Session();
            // The new Session is replaced at once by the database result. The status checks below
            // need getSessionStatusById to return a non-null session whose status is non-null.
            session=  dbHelper.getSessionStatusById(product.getSession_id());

            // Same mapping as the discard log: "0" is Open, "2" is Closed, "3" is Uploaded. Other
            // codes clear the text.
            if(session.getSession_status().equals("0")){
                holder.tv_title3.setText("Session Status:" + "Open");
            }else if(session.getSession_status().equals("2")){
                holder.tv_title3.setText("Session Status:" + "Closed");
            }else if(session.getSession_status().equals("3")){
                holder.tv_title3.setText("Session Status:" + "Uploaded");
            }else{
                holder.tv_title3.setText("");
            }

        }

        return convertView;
    }

    private static class ViewHolder {

        public TextView tv_title;
        public TextView tv_title1;
        public TextView tv_title2;
        public TextView tv_title3;
        public TextView tv_sesion_id;
    }


}
