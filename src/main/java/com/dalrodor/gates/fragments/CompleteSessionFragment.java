/*
 * Lists one session's products in a RecyclerView. The session id comes in as a fragment argument
 * and is read in onCreate. onCreateView only inflates the list and sets its layout manager. The
 * adapter is built in onResume by calling adapter(), which subclasses override to change the query
 * and row type while keeping this layout, lifecycle and sessionId.
 */
package com.dalrodor.gates.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.adapters.CompleteSessionAdapter;
import com.dalrodor.gates.models.ProductComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's products whose name, price and photo flags are all 'false'.
 */
public class CompleteSessionFragment extends BaseFragment {

    static final String ARG_SESSION_ID = "sessionId";
    /**
     * This is package-private so that subclasses' adapter() overrides can read it. It stays null
     * if the fragment was created without arguments.
     */
    String sessionId;
    private RecyclerView list;

    public CompleteSessionFragment() {
    }

    public static CompleteSessionFragment newInstance(String sessionId) {
        CompleteSessionFragment fragment = new CompleteSessionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionId = getArguments().getString(ARG_SESSION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_items_list, container, false);
        list = (RecyclerView) view.findViewById(R.id.session_items_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, so the database is queried again and changes
        // made while the fragment was paused show up. list is set by then, because onCreateView
        // runs before onResume.
        list.setAdapter(adapter());
    }

    /**
     * Uses the flag query, the exact complement of IncompleteSessionFragment's, so each product
     * shows in one of the two tabs.
     */
    RecyclerView.Adapter adapter() {
        List<ProductComplete> products = getDBHelpher().getProductByMissingComplete(sessionId);
        return new CompleteSessionAdapter(products == null ? new ArrayList<ProductComplete>() : products);
    }
}
