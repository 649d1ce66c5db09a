/*
 * Shows one fixed text page. onCreateView inflates the shared fragment_text_page layout and puts
 * the about_tgi_text string into its page_text view. The fragment reads no arguments and keeps no
 * state, so the factory and the empty constructor give identical fragments.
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
 * Static page about the project (HardcodesActivity Page=TGI).
 */
public class AboutTGIFragment extends Fragment {

    /**
     * The framework needs this public no-argument constructor to recreate the fragment after a
     * configuration change.
     */
    public AboutTGIFragment() {
    }

    /**
     * The parameter is not used; HardcodesActivity passes "".
     */
    public static AboutTGIFragment newInstance(String param) {
        return new AboutTGIFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_text_page, container, false);
        ((TextView) view.findViewById(R.id.page_text)).setText(R.string.about_tgi_text);
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
