package com.dalrodor.gates.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.activities.FoodSearchableActivity;
import com.dalrodor.gates.adapters.FoodLibraryMainAdapter;
import com.dalrodor.gates.models.NonBarcodeCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The food library: one row per non-barcode category of the COUNTRY preference.
 */
public class FoodLibraryFragment extends BaseFragment {

    private OnListFragmentInteractionListener mListener;

    public FoodLibraryFragment() {
    }

    /**
     * The count is not used. Static, so HomeActivity's {@code new FoodLibraryFragment().newInstance(2)}
     * also compiles.
     */
    public static FoodLibraryFragment newInstance(int columnCount) {
        return new FoodLibraryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_library_list, container, false);
        // The query returns null when the country has no categories.
        List<NonBarcodeCategory> categories = getDBHelpher().getNonBarcodeCategoriesByCountry(getUserSessionManager().getString("COUNTRY", ""));
        if (categories == null) {
            categories = new ArrayList<>();
        }
        RecyclerView list = (RecyclerView) view.findViewById(R.id.food_library_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new FoodLibraryMainAdapter(categories, mListener, getContext()));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_food_library, menu);
    }

    /**
     * HomeActivity returns false for every item, so the search action lands here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(getActivity(), FoodSearchableActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both hosts implement the listener; any other host gets a null one.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(NonBarcodeCategory item);
    }
}
