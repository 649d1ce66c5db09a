/*
 * Shows one fixed text page. onCreateView inflates the shared fragment_text_page layout and puts
 * the FAQ string into its page_text view. The fragment has no arguments or state, so the factory
 * and the empty constructor give the same fragment.
 */
package com.dalrodor.gates.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrodor.gates.R;

/**
 * Static FAQ page (HardcodesActivity Page=FAQ).
 */
public class FAQFragment extends Fragment {

    /**
     * The framework needs this public no-argument constructor to recreate the fragment after a
     * configuration change.
     */
    public FAQFragment() {
    }

    /**
     * The parameters are not used; HardcodesActivity passes "", "".
     */
    public static FAQFragment newInstance(String param1, String param2) {
        return new FAQFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_page, container, false);
        ((TextView) view.findViewById(R.id.page_text)).setText(R.string.FAQ);
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
