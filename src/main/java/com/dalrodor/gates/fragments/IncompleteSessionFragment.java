package com.dalrodor.gates.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.adapters.InCompleteSessionAdapter;
import com.dalrodor.gates.models.ProductInComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's products with a missing name, price or photo flag set to 'true'.
 */
public class IncompleteSessionFragment extends BaseFragment {

    private static final String ARG_SESSION_ID = "sessionId";
    private String sessionId;
    private RecyclerView list;

    public IncompleteSessionFragment() {
    }

    public static IncompleteSessionFragment newInstance(String sessionId) {
        IncompleteSessionFragment fragment = new IncompleteSessionFragment();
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

    /**
     * getProductByMissingInComplete, not getInCompleteProductBySessionId: the latter joins its
     * conditions with OR and so also returns other sessions' products.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<ProductInComplete> products = getDBHelpher().getProductByMissingInComplete(sessionId);
        if (products == null) {
            products = new ArrayList<>();
        }
        list.setAdapter(new InCompleteSessionAdapter(products));
    }
}
