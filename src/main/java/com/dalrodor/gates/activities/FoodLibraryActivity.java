/*
 * Lists the stored non-barcode products for one category and the current country, taken from the
 * "categoryName" intent extra and the "COUNTRY" preference. The list is read from the database
 * once in onCreate and handed to a FoodLibraryCategoryItemAdapter. The floating button opens
 * AddNewProduct for the same category and closes this screen. The search menu item opens
 * FoodSearchableActivity, and toolbar home closes the screen.
 */
package com.dalrodor.gates.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalrodor.gates.R;
import com.dalrodor.gates.adapters.FoodLibraryCategoryItemAdapter;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.NonBarcodeProducts;

import java.util.ArrayList;
import java.util.List;

public class FoodLibraryActivity extends BaseActivity {

    private RecyclerView food_child_list;
    private String categoryName;
    private FoodLibraryCategoryItemAdapter foodLibraryChildAdapter;
    /**
     * Starts as an empty list, but the database query below may replace it with null.
     */
    private List<NonBarcodeProducts> nonBarcodeProducts = new ArrayList<>();
    private DatabaseHelper dbHelpher;
    private PrefsWrapper mPrefWrapper;
    private FloatingActionButton floatingActionButton;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_library);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        categoryName = getIntent().getStringExtra("categoryName");
        initActionBarWithBack(categoryName, toolbar);
        mPrefWrapper = getUserSessionManager();
        food_child_list = (RecyclerView) findViewById(R.id.food_child_list);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);


        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddNewProduct.class);
                intent.putExtra("categoryName", categoryName);
                startActivity(intent);
                // This screen closes after opening AddNewProduct, so it is no longer in the back
                // stack behind it.
                finish();
            }
        });
        dbHelpher = getDatabaseHelper(getApplicationContext());
        try {
            nonBarcodeProducts = dbHelpher.getNonBarcodeProductsByCatName(PrefsWrapper
                    .with(getApplicationContext())
                    .getString("COUNTRY", ""), categoryName);

            // A null result sets no adapter, so the list shows nothing. Any exception from the
            // query is printed, and the screen stays open and empty.
            if (nonBarcodeProducts != null) {

                foodLibraryChildAdapter = new FoodLibraryCategoryItemAdapter(
                        nonBarcodeProducts, "", FoodLibraryActivity.this);

                food_child_list.setAdapter(foodLibraryChildAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_food_library, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int menuId = item.getItemId();
        switch (menuId) {

            case R.id.action_search:
                // Opens the search screen without passing the category, and this screen stays open
                // behind it.
                Intent intent = new Intent(this, FoodSearchableActivity.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                backPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void backPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
