/*
 * Shows one fixed text page. onCreateView inflates the shared fragment_text_page layout and fills
 * its page_text view from the terms_of_use_text string. The fragment has no arguments or state, so
 * newInstance and the empty constructor give identical fragments.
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
 * Static terms-of-use page (HardcodesActivity Page=TC).
 */
public class TCFragment extends Fragment {

    /**
     * The framework needs this public no-argument constructor to recreate the fragment after a
     * configuration change.
     */
    public TCFragment() {
    }

    /**
     * The parameters are not used; HardcodesActivity passes "", "".
     */
    public static TCFragment newInstance(String param1, String param2) {
        return new TCFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_page, container, false);
        ((TextView) view.findViewById(R.id.page_text)).setText(R.string.terms_of_use_text);
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
