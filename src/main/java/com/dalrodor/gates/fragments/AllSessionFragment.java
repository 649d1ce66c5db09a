package com.dalrodor.gates.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.activities.SessionItemAllSearchActivity;
import com.dalrodor.gates.adapters.AllSessionAdapter;
import com.dalrodor.gates.models.ProductAll;

import java.util.ArrayList;
import java.util.List;

/**
 * Every product of one session, newest first, in the list the items tabs share. The search action
 * opens SessionItemAllSearchActivity for the same session.
 */
public class AllSessionFragment extends CompleteSessionFragment {

    private OnListFragmentInteractionListener mListener;

    public AllSessionFragment() {
    }

    public static AllSessionFragment newInstance(String sessionId) {
        AllSessionFragment fragment = new AllSessionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Reloaded on every resume, so edits made in SummaryActivity show on return.
     */
    @Override
    RecyclerView.Adapter adapter() {
        List<ProductAll> products = getDBHelpher().getAllProductBySessionId(sessionId);
        return new AllSessionAdapter(products == null ? new ArrayList<ProductAll>() : products, mListener, getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_all_session, menu);
    }

    /**
     * SessionItemsActivity returns false for items it does not handle, so the search action
     * lands here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getActivity(), SessionItemAllSearchActivity.class);
            intent.putExtra("sessionId", sessionId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // SessionItemsActivity does not implement the listener; the adapter then gets null.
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
        void onListFragmentInteraction(ProductAll item);
    }
}
