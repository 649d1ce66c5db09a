/*
 * Searches the stored non-barcode products of the current country and lists the matches with a
 * count. A query reaches the database along three paths: each text change, a submit from the
 * toolbar SearchView, and an ACTION_SEARCH intent handled on creation and on each new intent. Each
 * path sets the shared result field and builds a new FoodLibrarySearchAdapter with the query text,
 * and a null result clears the count text. Only the intent path changes the floating button, which
 * opens AddNewProduct: it is shown when the result is null and hidden otherwise.
 */
package com.dalrodor.gates.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalrodor.gates.R;
import com.dalrodor.gates.adapters.FoodLibrarySearchAdapter;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.NonBarcodeProductsSearch;

import java.util.ArrayList;
import java.util.List;

public class FoodSearchableActivity extends BaseActivity {

    private FoodLibrarySearchAdapter foodLibrarySearchAdapter;
    private RecyclerView food_child_list;
    private List<NonBarcodeProductsSearch> nonBarcodeProductsSearches =
            new ArrayList<>();
    private DatabaseHelper dbHelpher;
    private Toolbar toolbar;
    private SearchView searchView;
    private TextView search_result;
    private FloatingActionButton floatingActionButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable_food);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the library screen, no category is passed, and this screen stays open
                // behind AddNewProduct.
                Intent intent = new Intent(getApplicationContext(), AddNewProduct.class);
                startActivity(intent);
            }
        });

        searchView = (SearchView) toolbar.findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.search_library));
        // Not iconified, so the search field starts expanded and ready for typing.
        searchView.setIconified(false);


        food_child_list = (RecyclerView) findViewById(R.id.food_child_list);
        dbHelpher = getDatabaseHelper(getApplicationContext());
        search_result = (TextView) findViewById(R.id.search_result);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit searches for the final query, sets the count and adapter, and hides the
                // soft keyboard. The block after that also detaches the adapter on a null result,
                // so old matches do not remain.
                nonBarcodeProductsSearches = dbHelpher.searchNonBarcodeProductsByCountry(PrefsWrapper.with(getApplicationContext())
                        .getString("COUNTRY", ""), query);

                if (nonBarcodeProductsSearches == null) {
                    search_result.setText("");
                } else {
                    search_result.setText(nonBarcodeProductsSearches.size() + " "
                            + getResources().getString(R.string.search_result));
                    foodLibrarySearchAdapter = new FoodLibrarySearchAdapter(nonBarcodeProductsSearches,
                            FoodSearchableActivity.this, query);

                    food_child_list.setAdapter(foodLibrarySearchAdapter);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                if (nonBarcodeProductsSearches == null) {
                    search_result.setText("");
                    food_child_list.setAdapter(null);
                } else {
                    search_result.setText(nonBarcodeProductsSearches.size() + " " +
                            getResources().getString(R.string.search_result));
                    food_child_list.setAdapter(foodLibrarySearchAdapter);
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every non-empty change queries the database, so results follow each keystroke.
                // Clearing the text removes the adapter and the count without querying.
                if (!TextUtils.isEmpty(newText)) {

                    nonBarcodeProductsSearches = dbHelpher.searchNonBarcodeProductsByCountry(PrefsWrapper.with(getApplicationContext())
                            .getString("COUNTRY", ""), newText);
                    if (nonBarcodeProductsSearches == null) {
                        food_child_list.setAdapter(null);
                        search_result.setText("");
                    } else {
                        search_result.setText(nonBarcodeProductsSearches.size() + " "
                                + getResources().getString(R.string.search_result));
                        foodLibrarySearchAdapter = new FoodLibrarySearchAdapter(nonBarcodeProductsSearches, FoodSearchableActivity.this, newText);

                        food_child_list = (RecyclerView) findViewById(R.id.food_child_list);
                        food_child_list.setAdapter(foodLibrarySearchAdapter);

                    }

                } else {

                    food_child_list.setAdapter(null);
                    search_result.setText("");

                }
                return true;
            }
        });

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this new intent instead of the one that created the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        // Intents without ACTION_SEARCH, such as the plain launch from the library screen, run no
        // search.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            doMySearch(query);
        }
    }

    private void doMySearch(String query) {

        nonBarcodeProductsSearches = dbHelpher.searchNonBarcodeProductsByCountry(PrefsWrapper.with(getApplicationContext())
                .getString("COUNTRY", ""), query);

        // A null result clears the list and shows the add button. Any list, even an empty one,
        // hides the button and shows the count, for example 0 followed by the search_result
        // string.
        if (nonBarcodeProductsSearches == null) {

            food_child_list.setAdapter(null);
            floatingActionButton.setVisibility(View.VISIBLE);
            search_result.setText("");
        } else {
            floatingActionButton.setVisibility(View.GONE);
            search_result.setText(nonBarcodeProductsSearches.size() + " " +
                    getResources().getString(R.string.search_result));
            foodLibrarySearchAdapter = new FoodLibrarySearchAdapter(nonBarcodeProductsSearches, this, query);

            food_child_list.setAdapter(foodLibrarySearchAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
