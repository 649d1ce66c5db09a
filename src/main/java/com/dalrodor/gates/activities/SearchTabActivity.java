/*
 * Hosts the food library screen. On first creation it places a FoodLibraryFragment in the
 * container under an action bar with a back button, and on recreation it leaves the restored
 * fragment in place. The search menu item opens FoodSearchableActivity, and the home button
 * finishes the activity.
 */
package com.dalrodor.gates.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalrodor.gates.R;
import com.dalrodor.gates.fragments.FoodLibraryFragment;
import com.dalrodor.gates.models.NonBarcodeCategory;

public class SearchTabActivity extends BaseActivity implements FoodLibraryFragment.OnListFragmentInteractionListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tab);

        initActionBarWithBack(getString(R.string.food_library), (Toolbar) findViewById(R.id.toolbar));
        // Only the first creation adds the fragment. After recreation the fragment manager has
        // already restored the old one into the container.
        if (savedInstanceState == null) {
            replace1stFragment(FoodLibraryFragment.newInstance(2), "",
                    0, false, 0);
        }
    }

    /**
     * Replaces whatever is in R.id.container with fragment. Arguments are attached only when
     * is_bundle is true, and the call in onCreate passes false.
     */
    private void replace1stFragment(Fragment fragment, String frag_Key,
                                    int value, boolean is_bundle, int checkFrag) {
        if (is_bundle) {
            Bundle bundle = new Bundle();
            bundle.putInt(frag_Key, value);
            fragment.setArguments(bundle);
        }

        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            // This commit goes through even after state has been saved, so the change can be lost
            // if the activity is then recreated. An IllegalStateException is printed and does not
            // crash.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onListFragmentInteraction(NonBarcodeCategory item) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {


            case R.id.action_search:
                Log.e("action search", "search");
                // Builds the intent from the application context, so the new screen does not
                // depend on this activity staying alive.
                Intent go_to_search = new Intent(getApplicationContext(), FoodSearchableActivity.class);
                startActivity(go_to_search);
                return true;

            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
