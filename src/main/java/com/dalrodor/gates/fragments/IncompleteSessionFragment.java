/*
 * Reuses CompleteSessionFragment's list, its sessionId argument and its refresh on resume, and
 * replaces only adapter(). That method queries getProductByMissingInComplete for the inherited
 * sessionId and shows the rows through InCompleteSessionAdapter. A separate newInstance is needed
 * so the factory builds this subclass.
 */
package com.dalrodor.gates.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.adapters.InCompleteSessionAdapter;
import com.dalrodor.gates.models.ProductInComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's products with a missing name, price or photo flag set to 'true'.
 */
public class IncompleteSessionFragment extends CompleteSessionFragment {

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
    RecyclerView.Adapter adapter() {
        List<ProductInComplete> products = getDBHelpher().getProductByMissingInComplete(sessionId);
        // A null query result becomes an empty list, so the adapter always gets a list.
        return new InCompleteSessionAdapter(products == null ? new ArrayList<ProductInComplete>() : products);
    }
}
