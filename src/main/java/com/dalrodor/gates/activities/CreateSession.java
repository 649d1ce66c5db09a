/*
 * Fills two spinners with the states and areas stored for the country saved in prefs. On the start
 * button it builds a Session from the two selected names, the saved email, the clock and the
 * current location. A successful insert stores the session's id under CURRENT_SESSION_ID and
 * closes the screen. An empty spinner stops the start with an alert instead.
 */
package com.dalrodor.gates.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.Area;
import com.dalrodor.gates.models.Session;
import com.dalrodor.gates.models.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a new collecting session (status "0") in a state and area of the saved country, makes it
 * the current session and returns to Home. The upload maps the state name and the area name
 * (sent as area_type and as the location name) back to their ids.
 */
public class CreateSession extends BaseActivity {

    private Spinner stateSpinner;
    private Spinner areaSpinner;
    private DatabaseHelper dbHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_session);

        initActionBarWithBack(getString(R.string.create_session_title), (Toolbar) findViewById(R.id.toolbar));

        dbHelper = getDatabaseHelper(getApplicationContext());
        // startSession reads the country again, so the saved session carries the country the lists
        // came from unless prefs change in between.
        String country = PrefsWrapper.with(getApplicationContext()).getString(GatesConstants.COUNTRY, "");

        // Both queries return null when nothing is stored, which leaves the spinner empty.
        List<String> stateNames = new ArrayList<>();
        List<State> states = dbHelper.getStatesByCountry(country);
        if (states != null) {
            for (State state : states) {
                stateNames.add(state.getState());
            }
        }
        List<String> areaNames = new ArrayList<>();
        List<Area> areas = dbHelper.getAreasByCountry(country);
        if (areas != null) {
            for (Area area : areas) {
                areaNames.add(area.getAreaName());
            }
        }

        stateSpinner = (Spinner) findViewById(R.id.state_list);
        areaSpinner = (Spinner) findViewById(R.id.area_list);
        stateSpinner.setAdapter(namesAdapter(stateNames));
        areaSpinner.setAdapter(namesAdapter(areaNames));

        findViewById(R.id.start_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSession();
            }
        });
    }

    /**
     * The closed spinner shows the spinner_item_states layout and the opened list shows
     * spinner_item.
     */
    private ArrayAdapter<String> namesAdapter(List<String> names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_states, names);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        return adapter;
    }

    private void startSession() {
        // getSelectedItem is null when a spinner's list is empty, for example a country with no
        // stored areas, so nothing is saved without both names.
        if (stateSpinner.getSelectedItem() == null || areaSpinner.getSelectedItem() == null) {
            Utils.showAlertOk(this, getString(R.string.create_session_title), getString(R.string.create_session_no_location));
            return;
        }
        String stateName = stateSpinner.getSelectedItem().toString();
        String areaName = areaSpinner.getSelectedItem().toString();
        PrefsWrapper prefs = PrefsWrapper.with(getApplicationContext());

        Session session = new Session();
        // This random id is the value CURRENT_SESSION_ID points to after a successful insert.
        session.setSession_id(Utils.getRandomId());
        session.setSession_name("");
        session.setSession_status("0");
        session.setTotal_count(0);
        session.setTotal_size(0);
        session.setArea_type(areaName);
        session.setState(stateName);
        session.setCountry(prefs.getString(GatesConstants.COUNTRY, ""));
        session.setLocation(areaName);
        // created, ended and the upload times are epoch seconds parsed as longs; closing the
        // session stamps ended.
        session.setCreated(Utils.getCurrentTimeStamp());
        session.setEnded("0");
        // The logged-in email is stored as both owner and uploader.
        session.setOwner(prefs.getString(GatesConstants.EMAIL, ""));
        session.setUploader(prefs.getString(GatesConstants.EMAIL, ""));
        session.setTimezone(Utils.getCurrentTimeZone());
        session.setCommnet("");
        // getLatitude refreshes the tracker first. Without location permission or a fix the value
        // is 0, so the session saves "0.0".
        session.setLattitude(String.valueOf(getLatitude()));
        session.setLongitude(String.valueOf(getLongitude()));
        session.setUploadTime("0");
        session.setUploadEndTime("0");
        session.setIs_sent("0");

        // A result of 0 or -1 counts as failed. Then the screen stays open, no session becomes
        // current and no message appears.
        long insertedId = dbHelper.insertorUpdateSession(session);
        if (insertedId != 0 && insertedId != -1) {
            prefs.save(GatesConstants.CURRENT_SESSION_ID, session.getSession_id());
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without saving anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
