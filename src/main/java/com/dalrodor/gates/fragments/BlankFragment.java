package com.dalrodor.gates.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalrodor.gates.R;

/**
 * An empty page: the pagers' default case, which their page counts never reach.
 */
public class BlankFragment extends Fragment {

    public BlankFragment() {
    }

    /**
     * The parameters are not used; HomeActivity passes "", "". Static, so
     * {@code new BlankFragment().newInstance("", "")} also compiles.
     */
    public static BlankFragment newInstance(String param1, String param2) {
        return new BlankFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The shared text page with its text left empty.
        return inflater.inflate(R.layout.fragment_text_page, container, false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
