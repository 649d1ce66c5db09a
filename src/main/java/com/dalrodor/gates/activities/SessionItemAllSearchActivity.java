/*
 * Searches the products of one session, given by the "sessionId" extra, and lists the matches in a
 * RecyclerView through AllSessionSearchAdapter. A search runs on every change of the query text,
 * on submit, and on an ACTION_SEARCH intent, both at launch and through onNewIntent. Each search
 * replaces productSearches and builds a new adapter. A null result or empty text clears the list.
 * Separately, mSession is looked up for the country saved under "COUNTRY", taking an open session
 * first and otherwise a closed one.
 */
package com.dalrodor.gates.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.R;
import com.dalrodor.gates.adapters.AllSessionSearchAdapter;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.ProductSearch;
import com.dalrodor.gates.models.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionItemAllSearchActivity extends BaseActivity
{
    private Toolbar toolbar;
    private SearchView searchView;
    private List<ProductSearch> productSearches = new ArrayList<>();
    private RecyclerView food_child_list;
    private AllSessionSearchAdapter allSessionSearchAdapter;
    private DatabaseHelper dbHelpher;
    private String sessionId;
    private Session mSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_searchallitem);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchView  = (SearchView) toolbar.findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.Enter_search));
        // Expands the search field so it is open for typing as soon as the screen shows, without a
        // tap on the icon.
        searchView.setIconified(false);
        food_child_list =  findViewById(R.id.food_child_list);
        dbHelpher = getDatabaseHelper(getApplicationContext());
        sessionId= getIntent().getStringExtra("sessionId");
        // A missing extra becomes an empty string, so the search queries always receive a non-null
        // session id.
        if(sessionId== null)
        {
            sessionId= "";
        }

        // Prefer a session with status 0, otherwise fall back to status 2
        List<Session> sessions = dbHelpher.getSessionsByStatus(String.valueOf(GatesConstants.SESSION_STATUS_OPEN), PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
        // Only the first session in the returned list is kept. If both lookups return null or an
        // empty list, mSession stays null.
        if (sessions != null && sessions.size() != 0)
        {
            mSession = sessions.get(0);
        }
        else
        {
            sessions = dbHelpher.getSessionsByStatus(String.valueOf(GatesConstants.SESSION_STATUS_CLOSED), PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
            if (sessions != null && sessions.size() != 0)
            {
                mSession = sessions.get(0);
            }
        }


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // perform query here
                productSearches = dbHelpher.searchProductsBySessionId(sessionId,query);
                if(productSearches == null){
                    food_child_list.setAdapter(null);
                } else {
                    allSessionSearchAdapter = new AllSessionSearchAdapter(productSearches,SessionItemAllSearchActivity.this,query);
                    food_child_list.setAdapter(allSessionSearchAdapter);

                }
                // Hides the keyboard after a submit so the results are not covered. Text changes
                // leave the keyboard up.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                if(productSearches == null){
                    food_child_list.setAdapter(null);
                } else {
                    food_child_list.setAdapter(allSessionSearchAdapter);
                }

                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text clears the list without querying, so the list stays blank until
                // something is typed.
                if(TextUtils.isEmpty(newText)){
                    food_child_list.setAdapter(null);
                } else {
                    productSearches = dbHelpher.searchProductsBySessionId(sessionId,newText);
                    if(productSearches == null){
                        food_child_list.setAdapter(null);
                    } else {
                        allSessionSearchAdapter = new AllSessionSearchAdapter(productSearches,SessionItemAllSearchActivity.this,newText);
                        food_child_list =  findViewById(R.id.food_child_list);
                        food_child_list.setAdapter(allSessionSearchAdapter);
                    }

                }
                return true;
            }
        });
        // Get the intent, verify the action and get the query
        handleIntent(getIntent());
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent calls return it instead of the one the
        // activity was first started with.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        // Only ACTION_SEARCH intents start a search. A plain launch carrying just "sessionId"
        // shows an empty list until text is entered.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            doMySearch(query);
        }
    }

    /**
     * Same path as a text change, except an empty query is not skipped here and is passed to the
     * database as is.
     */
    private void doMySearch(String newText) {

        productSearches = dbHelpher.searchProductsBySessionId(sessionId,newText);
        if(productSearches == null){
            food_child_list.setAdapter(null);
        } else {
            allSessionSearchAdapter = new AllSessionSearchAdapter(productSearches,SessionItemAllSearchActivity.this,newText);
            food_child_list.setAdapter(allSessionSearchAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home: //action bar back button handling
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
