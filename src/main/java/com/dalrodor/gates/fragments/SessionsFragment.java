/*
 * Shows the user's sessions in a RecyclerView, switching between sessions not yet uploaded and
 * uploaded ones, both filtered by the "COUNTRY" preference. onCreateView loads the list from
 * DatabaseHelper and marks a session left in the upload queue as errored. It also wires the filter
 * popup and the create button and registers two local broadcast receivers that refresh the adapter
 * as uploads progress; onDestroyView unregisters them. The sessionList field is shared by the
 * adapter refreshes and the empty-view checks, so each reload replaces it before adapter.update
 * runs. The "IS_UPLOAD_ON" and "current_session_id" preferences decide whether filtering and
 * session creation are allowed.
 */
package com.dalrodor.gates.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dalrodor.gates.R;
import com.dalrodor.gates.activities.BaseActivity;
import com.dalrodor.gates.activities.CreateSession;
import com.dalrodor.gates.activities.HomeActivity;
import com.dalrodor.gates.adapters.SessionsViewAdapter;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.QueuedSessions;
import com.dalrodor.gates.models.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A fragment representing a list of Items.
 */
public class SessionsFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the column count that onCreate reads back into
     * mColumnCount.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    ProductFeedManager productFeedManager;
    private int mColumnCount = 1;
    private DatabaseHelper dbHelper;
    /**
     * Sessions currently shown. It is replaced by database reads in onCreateView, onResume and the
     * filter popup, and checkSessionsExist and checkSessionsUploaded read it to choose between the
     * list and the empty view. It starts as an empty list but can become whatever the helper
     * returns, including null.
     */
    private List<Session> sessionList = new ArrayList<Session>();
    private SessionsViewAdapter adapter;
    private RecyclerView sessions_list;
    private FloatingActionButton createSession;
    /**
     * Host activity callback, set in onAttach, cleared in onDetach and passed to the adapter when
     * the view is built.
     */
    private OnListFragmentInteractionListener mListener;
    private TextView session_filter, no_uploaded, permission_text;
    private LinearLayout permission_view, empty_view;
    private ImageView cameraImageview, errorImageview, locationImageview;
    private FrameLayout frameLayout;
    private Button turn_on_button;
    boolean mBound = false;

    public SessionsFragment() {
    }

    /**
     * Stores the column count in the fragment arguments, which Android restores when it recreates
     * the fragment, rather than in a constructor parameter.
     */
    public static SessionsFragment newInstance(int columnCount) {
        SessionsFragment fragment = new SessionsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments mColumnCount keeps its default of 1.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // Formats the current time in a fixed offset zone only to log it; nothing else reads the
        // value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        String format = sdf.format(new Date());
        Log.e("current time", format);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View view = inflater.inflate(R.layout.fragment_sessions_list, container, false);
        dbHelper = getDBHelpher();
        productFeedManager = ProductFeedManager.getInstance();
        Log.e("type", productFeedManager.getCollectionType());
        Log.d("timestamp", Utils.getCurrentTimeStamp());
        Log.d("timestamp zone", Utils.getCurrentTimeZone());

        // Error text arrives as UPDATE_ERROR with an "error" extra. Upload progress arrives as
        // UPLOAD_PROGRESS. Both receivers are unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                errorReceiver, new IntentFilter("UPDATE_ERROR"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                updateListReceiver, new IntentFilter("UPLOAD_PROGRESS"));

        // A session still queued when the view is built is treated as an interrupted upload. The
        // first queued entry is marked as error and IS_UPLOAD_ON is cleared so the filter and
        // create button respond again. If the status update returns false, sessionList is not
        // reloaded and keeps its previous value, at first the empty list.
        List<QueuedSessions> queuedSession = dbHelper.getQueuedSession();
        if (queuedSession != null) {
            if (queuedSession.size() != 0) {
                String sessionId = queuedSession.get(0).getSession_id();
                boolean success = dbHelper.updateSessionStatus(sessionId, String.valueOf(GatesConstants.SESSION_STATUS_ERROR));
                if (success) {
                    PrefsWrapper.with(getActivity()).save("IS_UPLOAD_ON", false);
                    sessionList = dbHelper.getAllSessionsExceptUploaded(PrefsWrapper.with(getActivity()).getString("COUNTRY", ""));
                }
            } else {
                // With nothing queued, or a null queue, the list of non-uploaded sessions for the
                // stored country is loaded directly.
                sessionList = dbHelper.getAllSessionsExceptUploaded(PrefsWrapper.with(getActivity()).getString("COUNTRY", ""));
            }
        } else {
            sessionList = dbHelper.getAllSessionsExceptUploaded(PrefsWrapper.with(getActivity()).getString("COUNTRY", ""));
        }

        sessions_list = (RecyclerView) view.findViewById(R.id.sessions_list);
        cameraImageview = (ImageView) view.findViewById(R.id.cameraImageview);
        locationImageview = (ImageView) view.findViewById(R.id.locationImageview);
        errorImageview = (ImageView) view.findViewById(R.id.errorImageview);
        frameLayout = (FrameLayout) view.findViewById(R.id.session_listContainer);
        no_uploaded = (TextView) view.findViewById(R.id.no_uploaded);
        // Set the adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        sessions_list.setLayoutManager(linearLayoutManager);
        // The adapter starts with the current list; every later refresh goes through
        // adapter.update with a newly read list.
        adapter = new SessionsViewAdapter(sessionList, mListener);
        sessions_list.setAdapter(adapter);

        session_filter = (TextView) view.findViewById(R.id.session_filter);
        session_filter.setText(R.string.session_item);
        session_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter popup is blocked while an upload is running, so the list shown cannot
                // change under it.
                if (!PrefsWrapper.with(getActivity()).getBoolean("IS_UPLOAD_ON", false))
                    onPopupButtonClick(session_filter);
            }
        });

        createSession = (FloatingActionButton) view.findViewById(R.id.fab);
        try {
            // This only covers a null list; checkSessionsExist at the end of onCreateView sets the
            // button's visibility again in both of its branches.
            if (sessionList == null) {
                createSession.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        createSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Creation is ignored during an upload. A current_session_id of "0" means no
                    // session is open, so CreateSession starts at once; any other id first asks
                    // the user to close the open session.
                    if (!PrefsWrapper.with(getActivity()).getBoolean("IS_UPLOAD_ON", false)) {
                        if (PrefsWrapper.with(getActivity()).getString("current_session_id", "0").equals("0")) {
                            Intent intent = new Intent(getActivity(), CreateSession.class);
                            startActivity(intent);
                        } else
                            showOpenSessionDialog(getString(R.string.close_dialog_title), getString(R.string.close_dialog_text), getString(R.string.CONFIRM), getString(R.string.btn_cancel));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        permission_view = (LinearLayout) view.findViewById(R.id.permission_view);
        empty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        permission_text = (TextView) view.findViewById(R.id.permission_text);
        turn_on_button = (Button) view.findViewById(R.id.turn_on_button);
        // Runs after every view above is bound, because it sets the visibility of the list, empty,
        // permission and icon views.
        checkSessionsExist();
        return view;
    }

    /**
     * Shows the labels help dialog. If the COUNTRY preference equals "India" ignoring case, it
     * uses custom_dialog_session with icon_missing_pricing; any other value uses the _au layout
     * with the dollar icon. The positive button has no action of its own; AlertDialog dismisses
     * the dialog on the click.
     */
    public void dialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.important_labels));
        LayoutInflater inflater = getLayoutInflater();
        View convertView = null;
        if (PrefsWrapper.with(getActivity().getApplicationContext()).getString("COUNTRY", "").equalsIgnoreCase("India"))
            convertView = inflater.inflate(R.layout.custom_dialog_session, null);
        else
            convertView = inflater.inflate(R.layout.custom_dialog_session_au, null);
        alertDialog.setView(convertView);
        ImageView missing_price_icon = (ImageView) convertView.findViewById(R.id.missing_price_icon);
        if (PrefsWrapper.with(getActivity()).getString("COUNTRY", "").equalsIgnoreCase("India"))
            missing_price_icon.setImageResource(R.drawable.icon_missing_pricing);
        else
            missing_price_icon.setImageResource(R.drawable.icon_missing_pricing_dollar);


        alertDialog.setPositiveButton(getResources().getString(R.string.GOT_IT), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Shows an indefinite snackbar on the given layout whose action button only dismisses it. Any
     * exception, for example from getResources when the fragment is not attached, is printed and
     * no snackbar appears.
     */
    private void showSnackError(String message, FrameLayout productListLayout,
                                String actionText, View.OnClickListener onClickListener) {
        try {
            final Snackbar snackbar = Snackbar.make(productListLayout, message, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(actionText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });

            snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));

            View view = snackbar.getView();
            // Uses the Material snackbar_text id to reach the message view and color it white.
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the "error" extra of an UPDATE_ERROR broadcast in a snackbar anchored to frameLayout,
     * with an OK action.
     */
    private BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String error = intent.getStringExtra("error");
            showSnackError(error, frameLayout, getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("onReceive", "called");
                }
            });
        }
    };

    /**
     * Handles UPLOAD_PROGRESS broadcasts. It reloads the non-uploaded sessions, marks the entry at
     * the "position" extra of a serialized "sessionList" extra as uploaded and shows that list at
     * once, then one second later shows the database list. For example, with position 2 in a
     * four-item list, item 2 is shown as uploaded, and a second later the three remaining sessions
     * replace it.
     */
    private BroadcastReceiver updateListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Extract data included in the Intent
            try {
                final DatabaseHelper db = getDBHelpher();
                // Defaults to 0 when the extra is absent. An index past the end of the list raises
                // IndexOutOfBoundsException, which the outer catch prints, skipping the remaining
                // steps.
                int position = intent.getIntExtra("position", 0);
                final List<Session> session_list = db.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", ""));
                if (session_list != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {


                        // This local list shadows the field; changes here only reach the adapter,
                        // not the sessionList field.
                        List<Session> sessionList = (List<Session>) bundle.getSerializable("sessionList");
                        if (sessionList != null && sessionList.size() != 0) {

                            Log.d("receiver--", "a");
                            Session session = sessionList.get(position);
                            session.setSession_status(String.valueOf(GatesConstants.SESSION_STATUS_UPLOADED));
                            session.setUploadEndTime(Utils.getCurrentTimeStamp());
                            sessionList.set(position, session);
                            if (adapter != null)
                                adapter.update(sessionList);
                        }
                        // The main-looper handler delays the reload by 1000 ms so the list marked
                        // as uploaded stays visible briefly before the database list replaces it.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An empty reload is not pushed, so when the last session finishes
                                // uploading the adapter keeps showing the marked list.
                                if (session_list.size() != 0 && adapter != null) {
                                    adapter.update(session_list);
                                }
                            }
                        }, 1000);


                    } else {
                        if (session_list.size() != 0 && adapter != null) {
                            adapter.update(session_list);
                        }
                    }
                } else {
                    // A null database result falls back to the field list for both the empty-view
                    // check and the adapter.
                    checkSessionsExist();
                    Log.e("check", "check");
                    if (adapter != null) {
                        adapter.update(sessionList);
                    }
                    Log.d("receiver--", "b");

                }

                // The extras are processed a second time, independent of the branch above. The
                // delayed runnable here re-reads the database when it runs, so it reflects the
                // state one second after the broadcast.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {


                    List<Session> sessionList = (List<Session>) bundle.getSerializable("sessionList");
                    if (sessionList != null && sessionList.size() != 0) {

                        Log.d("receiver--", "a");
                        Session session = sessionList.get(position);
                        session.setSession_status(String.valueOf(GatesConstants.SESSION_STATUS_UPLOADED));
                        session.setUploadEndTime(Utils.getCurrentTimeStamp());
                        sessionList.set(position, session);
                        if (adapter != null)
                            adapter.update(sessionList);
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final List<Session> session_list = db.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", ""));
                            if (session_list != null) {
                                if (session_list.size() != 0 && adapter != null) {
                                    adapter.update(session_list);
                                }
                            } else {
                                checkSessionsExist();
                                Log.e("check", "check");
                                if (adapter != null) {
                                    adapter.update(session_list);
                                }
                            }
                        }
                    }, 1000);


                } else {
                    // Without extras, getIntExtra returned 0, so the first entry of the fragment's
                    // sessionList field is marked uploaded in place.
                    if (sessionList != null) {
                        Log.d("receiver--", "a");
                        Session session = sessionList.get(position);
                        session.setSession_status(String.valueOf(GatesConstants.SESSION_STATUS_UPLOADED));
                        session.setUploadEndTime(Utils.getCurrentTimeStamp());
                        sessionList.set(position, session);
                        if (adapter != null)
                            adapter.update(sessionList);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * Clears the toolbar title. A host that is not a HomeActivity raises ClassCastException, which
     * is printed and ignored.
     */
    public void initActionBar() {
        try {
            ((HomeActivity) getActivity()).getSupportActionBar().setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener fails fast at attach time rather than
        // later in the adapter.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Returning to the fragment resets the filter to open sessions and reloads them. The adapter
     * check skips this before onCreateView has run, and the permission check then decides which
     * view is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            session_filter.setText(R.string.session_item);
            if (adapter != null) {
                sessionList = dbHelper.getAllSessionsExceptUploaded(PrefsWrapper.with(getActivity()).getString("COUNTRY", ""));
                adapter.update(sessionList);
                checkPermissionSetView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps BaseActivity's missing-permission result to a view state. "Both" and "Camera" hide the
     * list and the create button and show the camera prompt; they differ only in which
     * BaseActivity request the turn-on button starts. "Location" and any other value go to
     * checkSessionsExist, so missing location does not block the list.
     */
    private void checkPermissionSetView() {
        String missingPermission = ((BaseActivity) getActivity()).checkPermissionOnResume(getActivity());
        Log.e("session", missingPermission);
        if (missingPermission.equals("Both")) {
            empty_view.setVisibility(View.GONE);
            sessions_list.setVisibility(View.GONE);
            permission_view.setVisibility(View.VISIBLE);
            locationImageview.setVisibility(View.GONE);
            cameraImageview.setVisibility(View.VISIBLE);
            errorImageview.setVisibility(View.GONE);
            createSession.setVisibility(View.GONE);
            permission_text.setText("Please allow access to your Camera to create a session.");

            turn_on_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).checkForPermissionsCamera(((BaseActivity) getActivity()));
                }
            });

        } else if (missingPermission.equals("Camera")) {

            empty_view.setVisibility(View.GONE);
            sessions_list.setVisibility(View.GONE);
            permission_view.setVisibility(View.VISIBLE);
            cameraImageview.setVisibility(View.VISIBLE);
            locationImageview.setVisibility(View.GONE);
            errorImageview.setVisibility(View.GONE);
            permission_text.setText("Please allow access to your Camera to create a session.");
            createSession.setVisibility(View.GONE);
            turn_on_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).checkForPermissionsBase((BaseActivity) getActivity());
                }
            });

        } else if (missingPermission.equals("Location")) {
            checkSessionsExist();
        } else {
            checkSessionsExist();
        }
    }

    /**
     * Same visibility rules as checkSessionsExist, used for the uploaded filter; only the
     * empty-state text differs. A null or empty list shows the empty view, and the create button
     * stays visible in both cases.
     */
    private void checkSessionsUploaded() {
        if (sessionList != null && sessionList.size() != 0) {
            empty_view.setVisibility(View.GONE);
            sessions_list.setVisibility(View.VISIBLE);
            permission_view.setVisibility(View.GONE);
            locationImageview.setVisibility(View.GONE);
            cameraImageview.setVisibility(View.GONE);
            errorImageview.setVisibility(View.GONE);
            createSession.setVisibility(View.VISIBLE);

        } else {
            no_uploaded.setText("No session uploaded yet");
            empty_view.setVisibility(View.VISIBLE);
            sessions_list.setVisibility(View.GONE);
            permission_view.setVisibility(View.GONE);
            locationImageview.setVisibility(View.GONE);
            cameraImageview.setVisibility(View.GONE);
            errorImageview.setVisibility(View.GONE);
            createSession.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty sessionList shows the list. Null or empty shows the empty view with the
     * empty-session text. The create button is visible either way.
     */
    private void checkSessionsExist() {
        if (sessionList != null && sessionList.size() != 0) {
            empty_view.setVisibility(View.GONE);
            sessions_list.setVisibility(View.VISIBLE);
            permission_view.setVisibility(View.GONE);
            locationImageview.setVisibility(View.GONE);
            cameraImageview.setVisibility(View.GONE);
            errorImageview.setVisibility(View.GONE);
            createSession.setVisibility(View.VISIBLE);

        } else {
            Log.e("in side", "vale");
            no_uploaded.setText(getString(R.string.empty_session_text));
            empty_view.setVisibility(View.VISIBLE);
            sessions_list.setVisibility(View.GONE);
            permission_view.setVisibility(View.GONE);
            locationImageview.setVisibility(View.GONE);
            cameraImageview.setVisibility(View.GONE);
            errorImageview.setVisibility(View.GONE);
            createSession.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a custom dialog from gates_dialogs. The AlertDialog is created before the click
     * handlers are set because they call dismiss on it.
     */
    private void showOpenSessionDialog(String title, String message, String positive, String negetive) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.gates_dialogs, null);

        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        TextView Title = (TextView) view.findViewById(R.id.dialog_title);
        Title.setText(title);
        TextView text = (TextView) view.findViewById(R.id.dialog_text);
        text.setText(message);
        TextView positiveButton = (TextView) view.findViewById(R.id.positive_button);
        positiveButton.setText(positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The open session is marked closed; only if that succeeds is it discarded and
                // current_session_id reset to "0", so the next tap on the create button opens
                // CreateSession directly. CreateSession starts whether or not the update
                // succeeded.
                boolean success;
                String currentSessionId = PrefsWrapper.with(getActivity()).getString("current_session_id", "0");
                if (!currentSessionId.equals("0")) {
                    success = dbHelper.updateSessionStatus(PrefsWrapper.with(getActivity()).getString("current_session_id", "0"), String.valueOf(GatesConstants.SESSION_STATUS_CLOSED));
                    if (success) {
                        dbHelper.discardSessionStatus(PrefsWrapper.with(getActivity()).getString("current_session_id", "0"), String.valueOf(GatesConstants.SESSION_STATUS_CLOSED));
                        PrefsWrapper.with(getActivity()).save("current_session_id", "0");
                    }
                }

                Intent intent = new Intent(getActivity(), CreateSession.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        TextView negativeButton = (TextView) view.findViewById(R.id.neg_button);
        negativeButton.setText(negetive);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Popup filter on the session label. "view_open" reloads non-uploaded sessions and applies
     * checkSessionsExist; "view_uploaded" loads sessions with uploaded status and applies
     * checkSessionsUploaded. Returning true for every item marks the click as handled.
     */
    private void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(getActivity(), button);
        popup.getMenuInflater().inflate(R.menu.session_filters_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.view_open:
                                session_filter.setText(R.string.session_item);
                                if (adapter != null) {
                                    sessionList = dbHelper.getAllSessionsExceptUploaded(PrefsWrapper.with(getActivity()).getString("COUNTRY", ""));
                                    adapter.update(sessionList);
                                }
                                checkSessionsExist();
                                break;
                            case R.id.view_uploaded:
                                session_filter.setText(getString(R.string.uploaded));

                                // Unlike the open branch, sessionList is replaced here even when
                                // the adapter is null, so the empty-view check still sees the new
                                // list.
                                sessionList = dbHelper.getSessionsByStatus(String.valueOf(GatesConstants.SESSION_STATUS_UPLOADED), PrefsWrapper.with(getActivity()).getString("COUNTRY", ""));
                                if (adapter != null) {
                                    adapter.update(sessionList);
                                }
                                checkSessionsUploaded();
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

        popup.show();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unregisters both receivers registered in onCreateView, so broadcasts no longer reach views
     * that have been destroyed. Both fields are assigned at construction and never cleared, so
     * both calls run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (errorReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(errorReceiver);
        }
        if (updateListReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateListReceiver);
        }
    }

    public void getSpinnerProgress() {
    }

    /**
     * Callback the host implements; the adapter receives it and passes it the selected Session.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Session item);
    }


}
