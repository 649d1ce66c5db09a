/*
 * Builds a ListView of duplicate products. onCreateView inflates fragment_log_list and passes
 * LogDuplicateAdapter the rows that getDuplicates("1") returns through BaseFragment's database
 * helper. The log is read once each time the view is created, so it shows what was stored at that
 * moment and does not refresh while the view is on screen.
 */
package com.dalrodor.gates.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.adapters.LogDuplicateAdapter;

/**
 * Log of the products saved as duplicates (is_dup = 1).
 */
public class DuplicateLogFragment extends BaseFragment {

    /**
     * The framework needs this empty public constructor to recreate the fragment.
     */
    public DuplicateLogFragment() {
    }

    /**
     * The parameter is not used; HardcodesActivity passes "".
     */
    public static DuplicateLogFragment newInstance(String param) {
        return new DuplicateLogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.log_list);
        // getDuplicates returns an empty list, never null.
        list.setAdapter(new LogDuplicateAdapter(getContext(), getDBHelpher().getDuplicates("1")));
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
