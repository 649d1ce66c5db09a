package com.dalrodor.gates.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.GatesConstants;

/**
 * Collection mode: two switches for the "is_noprice" and "is_nophoto" preferences, which the
 * checklist, photo and price screens read to skip price entry or photos.
 */
public class ModeFragment extends BaseFragment {

    public ModeFragment() {
    }

    /**
     * The position is not used. Static, so {@code new ModeFragment().newInstance(3)} compiles.
     */
    public static ModeFragment newInstance(int position) {
        return new ModeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mode, container, false);
        bindSwitch((SwitchCompat) view.findViewById(R.id.switch_no_price), GatesConstants.NO_PRICE);
        bindSwitch((SwitchCompat) view.findViewById(R.id.switch_no_photo), GatesConstants.NO_PHOTO);
        return view;
    }

    /**
     * Shows the stored value and saves every change at once.
     */
    private void bindSwitch(SwitchCompat modeSwitch, final String key) {
        modeSwitch.setChecked(getUserSessionManager().getBoolean(key, false));
        modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getUserSessionManager().save(key, isChecked);
            }
        });
    }
}
