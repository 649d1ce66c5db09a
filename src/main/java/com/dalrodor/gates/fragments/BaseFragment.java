package com.dalrodor.gates.fragments;

import androidx.fragment.app.Fragment;

import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;

/**
 * Common base of the app's fragments: database and prefs access through the host activity.
 */
public class BaseFragment extends Fragment {

    public DatabaseHelper getDBHelpher() {
        return DatabaseHelper.getDatabaseHelper(getActivity().getApplicationContext());
    }

    public PrefsWrapper getUserSessionManager() {
        return PrefsWrapper.with(getActivity());
    }
}
