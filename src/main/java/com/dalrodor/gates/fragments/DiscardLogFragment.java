/*
 * Builds a ListView of discard rows. onCreateView inflates fragment_log_list and gives
 * LogDiscardAdapter the rows from getDiscards(), read through BaseFragment's database helper. The
 * query runs once each time the view is created, so new rows do not appear until the view is built
 * again.
 */
package com.dalrodor.gates.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.adapters.LogDiscardAdapter;

/**
 * Log of every discard row.
 */
public class DiscardLogFragment extends BaseFragment {

    /**
     * The framework needs this empty public constructor to recreate the fragment.
     */
    public DiscardLogFragment() {
    }

    /**
     * The parameter is not used; HardcodesActivity passes "".
     */
    public static DiscardLogFragment newInstance(String param) {
        return new DiscardLogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.log_list);
        // getDiscards returns an empty list, never null.
        list.setAdapter(new LogDiscardAdapter(getContext(), getDBHelpher().getDiscards()));
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
