package com.dalrodor.gates.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalrodor.gates.R;
import com.dalrodor.gates.fragments.AboutTGIFragment;
import com.dalrodor.gates.fragments.AboutUsFragment;
import com.dalrodor.gates.fragments.DiscardLogFragment;
import com.dalrodor.gates.fragments.DuplicateLogFragment;
import com.dalrodor.gates.fragments.FAQFragment;
import com.dalrodor.gates.fragments.TCFragment;

/**
 * Hosts one static-content fragment chosen by the "Page" extra, and implements the interaction
 * listener of each fragment it can host.
 */
public class HardcodesActivity extends BaseActivity  implements AboutUsFragment.OnFragmentInteractionListener, FAQFragment.OnFragmentInteractionListener,TCFragment.OnFragmentInteractionListener
,AboutTGIFragment.OnFragmentInteractionListener,DuplicateLogFragment.OnFragmentInteractionListener,DiscardLogFragment.OnFragmentInteractionListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hardcoded_activity);
        Intent intent = getIntent();
        String page = intent.getStringExtra("Page");
        // The action bar is set up on every creation. The fragment is placed only on first
        // creation: after recreation the fragment manager restores the fragment already in the
        // container, so it is not replaced by a fresh one.
        // "Page" is matched against string resources, so the caller must send exactly that
        // resource value. A value matching no branch leaves the container empty.
        if (page.equals(getResources().getString(R.string.About)))
        {
            initActionBarWithBack(getResources().getString(R.string.about), (Toolbar) findViewById(R.id.toolbar));
            if (savedInstanceState == null) replace1stFragment(AboutUsFragment.newInstance(""), "", 0, false, 0);

        }
        else if (page.equals(getResources().getString(R.string.FAQ_txt)))
        {
            initActionBarWithBack(getResources().getString(R.string.faq), (Toolbar) findViewById(R.id.toolbar));
            if (savedInstanceState == null) replace1stFragment(FAQFragment.newInstance("", ""), "", 0, false, 0);
        }
        else if (page.equals(getResources().getString(R.string.tc)))
        {
            initActionBarWithBack(getString(R.string.terms_of_use), (Toolbar) findViewById(R.id.toolbar));
            if (savedInstanceState == null) replace1stFragment(TCFragment.newInstance("", ""), "", 0, false, 0);
        }
        else if (page.equals(getResources().getString(R.string.tgi)))
        {
            initActionBarWithBack(getResources().getString(R.string.about_the_george_institute), (Toolbar) findViewById(R.id.toolbar));
            if (savedInstanceState == null) replace1stFragment(AboutTGIFragment.newInstance(""), "", 0, false, 0);
        }

        else if (page.equals(getResources().getString(R.string.duplicate_frag)))
        {
            initActionBarWithBack(getResources().getString(R.string.duplicate_log), (Toolbar) findViewById(R.id.toolbar));
            if (savedInstanceState == null) replace1stFragment(DuplicateLogFragment.newInstance(""), "", 0, false, 0);
        }
        else if (page.equals(getResources().getString(R.string.discard_frag)))
        {
            initActionBarWithBack(getResources().getString(R.string.discard_log), (Toolbar) findViewById(R.id.toolbar));
            if (savedInstanceState == null) replace1stFragment(DiscardLogFragment.newInstance(""), "", 0, false, 0);
        }

    }
    /**
     * Puts fragment into fragmentContainer. Only when is_bundle is true is value stored under key
     * frag_Key as the fragment's arguments. Every caller here passes false, so no arguments are set.
     */
    private void replace1stFragment(Fragment fragment, String frag_Key, int value, boolean is_bundle, int checkFrag) {
        if (is_bundle) {
            Bundle bundle = new Bundle();
            bundle.putInt(frag_Key, value);
            fragment.setArguments(bundle);
        }
        try {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fragmentContainer, fragment);
            // commitAllowingStateLoss commits even after state was saved, accepting that the
            // change may be lost on restore instead of throwing.
            beginTransaction.commitAllowingStateLoss();
        }
        catch (IllegalStateException e)
        {
            // An IllegalStateException from the transaction is only logged, and the container
            // keeps its current content.
            e.printStackTrace();
        }
    }
    /**
     * Required by the listener interfaces. No fragment interaction is handled here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
