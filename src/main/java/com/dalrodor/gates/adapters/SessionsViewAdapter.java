/*
 * Shows stored data-collection sessions in a RecyclerView and drives each session through closing,
 * queueing and uploading from taps on its status icon. onCreateViewHolder captures the Context and
 * DatabaseHelper that every other method uses, so a view holder must be created before saveSession
 * or any upload step runs. A tap on an uploadable session goes through startUploadMethod, possibly
 * wifiDialog, and then startUploadService, which launches UploadServices with the session id and
 * row position. saveSession starts a second path: startUpload, then callMetaUploadAPI when the
 * session's metadata is unsent, then uploadPhoto, which walks products and their images using
 * adapter-wide cursors. The IS_UPLOAD_ON preference, the isUploadOn and isUploadCancelled flags,
 * and those cursors are shared by all rows, so only one upload's progress is tracked at a time.
 */
package com.dalrodor.gates.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;
import com.dalrodor.gates.R;
import com.dalrodor.gates.activities.BaseActivity;
import com.dalrodor.gates.activities.HomeActivity;
import com.dalrodor.gates.activities.SessionItemsActivity;
import com.dalrodor.gates.api.DiscardAsynTask;
import com.dalrodor.gates.api.ServiceGenerator;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.fragments.SessionsFragment;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.Discard;
import com.dalrodor.gates.models.MetaUploadModel;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.QueuedSessions;
import com.dalrodor.gates.models.Session;
import com.dalrodor.gates.services.UploadServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One adapter instance holds a single set of upload cursors (productPointer, imagePointer,
 * totalProductsCount), so whichever session is passed to saveSession last owns them.
 */
public class SessionsViewAdapter extends RecyclerView.Adapter<SessionsViewAdapter.ViewHolder> {

    /**
     * Backing list for the rows. update clears and refills this same object, so a list handed to
     * the constructor is emptied and refilled in place rather than replaced.
     */
    private List<Session> sessions = new ArrayList<>();
    /**
     * Set in onCreateViewHolder from the RecyclerView's context and stays null until the first row
     * is created; every dialog, preference and database call below depends on it.
     */
    private Context context;
    /**
     * Session loaded by startUpload for the upload in progress; replaced with the database result,
     * which may be null.
     */
    private Session mSession = new Session();
    /**
     * Products of the session being uploaded, indexed by productPointer in uploadPhoto.
     */
    private List<Product> mProductToUpload = new ArrayList<>();
    /**
     * Upper bound for productPointer. startUpload sets it before makeUploadFeed, which also sends
     * it as the session's total count. uploadPhoto resets it to 0 when it finishes or is
     * cancelled.
     */
    private int totalProductsCount = 0;
    private int spinnerProgressCount = 0;
    private boolean isMetaUploaded = false;
    /**
     * Number of images still to upload for the current product, recomputed on each uploadPhoto
     * call.
     */
    private int totImageCount = 0;
    private SessionsFragment.OnListFragmentInteractionListener mListener;
    /**
     * First taken from the hosting BaseActivity in onCreateViewHolder; startUploadService replaces
     * it with DatabaseHelper.getDatabaseHelper.
     */
    private DatabaseHelper dbHelpher;
    private ProgressDialog dialog;

    /**
     * Index into mProductToUpload of the product whose images are being uploaded.
     */
    private int productPointer = 0;
    private List<ProductImage> imagesList = new ArrayList<>();
    /**
     * Index of the next image within the current product. It is also copied into a session's
     * spinner progress whenever a row is refreshed during upload.
     */
    private int imagePointer = 0;

    private int imageTotPointer = 0;
    /**
     * Row position last passed to startUpload, 0 before that. It is stored as the queue position
     * in insertSessionQueued, so queue entries created before any startUpload call record 0.
     */
    private int adapterPos = 0;
    /**
     * Mirrors the IS_UPLOAD_ON preference. The preference, not this field, is what
     * onBindViewHolder and the row click handler read.
     */
    private Boolean isUploadOn = false;
    /**
     * Gate checked by saveSession, startUpload and uploadPhoto. A failure path sets it true;
     * starting an upload, or uploadPhoto finishing or resetting, sets it back to false.
     */
    private Boolean isUploadCancelled = false;

    /**
     * Keeps the caller's list reference without copying it.
     */
    public SessionsViewAdapter(List<Session> items, SessionsFragment.OnListFragmentInteractionListener listener) {
        this.sessions = items;
        mListener = listener;
    }
    /**
     * Replaces all rows at once. A null current list is recreated, and a null newSessions leaves
     * the list empty.
     */
    public void update(List<Session> newSessions) {
        if (sessions != null)
            sessions.clear();
        else
            sessions = new ArrayList<>();
        if (newSessions != null)
            sessions.addAll(newSessions);

        // Rebinds every visible row, which also re-reads the IS_UPLOAD_ON preference and each
        // session's status.
        notifyDataSetChanged();
    }

    /**
     * The cast to BaseActivity means the RecyclerView must live in a BaseActivity, otherwise a
     * ClassCastException is thrown here. Context and dbHelpher are reassigned on every call, but
     * for one RecyclerView they come from the same activity.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_session, parent, false);
        context = parent.getContext();
        dbHelpher = ((BaseActivity) parent.getContext()).getDatabaseHelper(parent.getContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Rows are bound only when a list exists. getItemCount returns 0 for a null list, so this
        // method is not normally reached in that state.
        if (sessions != null) {
            holder.sessionItem = sessions.get(position);

            // The creation time is stored as a numeric string. Long.parseLong throws
            // NumberFormatException on anything else, and nothing in this method catches it.
            // Statuses 1 to 4 overwrite this time below.
            holder.textTime.setText(Utils.formatTime(Long.parseLong(holder.sessionItem.getCreated())));
            // Counted once per bind and captured by the click listeners, so a tap reports the
            // count from the last bind, not the current database count.
            final int productsCount = dbHelpher.getProductsCountBySessionId(holder.sessionItem.getSession_id());

            // While any upload runs, every row shows a bar scaled to its own counts. For example,
            // total_count 10 and tot_upload_count 4 shows 4 of 10. When the counts are equal, as
            // with 10 of 10 or 0 of 0, the bar is reset and hidden.
            if ((PrefsWrapper.with(context).getBoolean("IS_UPLOAD_ON", false))) {
                holder.uploadProgress.setMax(holder.sessionItem.getTotal_count());
                Log.d("spinner-max", " pos-" + position + "-" + String.valueOf(holder.uploadProgress.getMax()));
                holder.uploadProgress.setProgress(holder.sessionItem.getTot_upload_count());
                Log.d("spinner-prog", " pos-" + position + "-" + String.valueOf(holder.uploadProgress.getProgress()));
                holder.uploadProgress.setVisibility(View.VISIBLE);
                if (holder.sessionItem.getTotal_count() == (holder.sessionItem.getTot_upload_count())) {
                    holder.uploadProgress.setProgress(0);
                    holder.uploadProgress.setVisibility(View.GONE);
                }
            } else {
                holder.uploadProgress.setProgress(0);
                holder.uploadProgress.setVisibility(View.GONE);
            }


            // The string status selects the text, icon and which timestamp is shown. The numeric
            // cases here match the comments inside them, while the click handler compares the same
            // value against GatesConstants names.
            int session_status = Integer.parseInt(holder.sessionItem.getSession_status());

            switch (session_status) {
                case 0:
                    // session collecting
                    holder.textStatus.setText(productsCount + " " + context.getString(R.string.collecting));

                    holder.mStatusImage.setImageResource(R.drawable.icon_stop);


                    break;
                case 1:
                    //session uploading

                    holder.textStatus.setText(String.valueOf(productsCount) + " " + context.getString(R.string.items_collected_session_uploading));

                    holder.mStatusImage.setImageResource(R.drawable.icon_close_grey);
                    // An uploading session shows its upload start time instead of its creation
                    // time.
                    holder.textTime.setText(Utils.formatTime(Long.parseLong(holder.sessionItem.getUploadTime())));
                    break;

                case 2:
                    holder.textStatus.setText(productsCount + " " + context.getString(R.string.items_collected_session));

                    holder.mStatusImage.setImageResource(R.drawable.icon_upload);
                    // A closed, not-yet-uploaded session shows the time it ended.
                    holder.textTime.setText(Utils.formatTime(Long.parseLong(holder.sessionItem.getEnded())));
                    break;
                case 3:
                    holder.textStatus.setText(String.valueOf(productsCount) + " " + context.getString(R.string.items_uploaded));

                    holder.mStatusImage.setImageResource(R.drawable.icon_tick);
                    // An uploaded session shows the time its upload finished.
                    holder.textTime.setText(Utils.formatTime(Long.parseLong(holder.sessionItem.getUploadEndTime())));
                    //set time uploaded
                    break;

                case 4:
                    // queued
                    holder.textStatus.setText(String.valueOf(productsCount) + " " + context.getString(R.string.items_collected_session_queued));

                    holder.mStatusImage.setImageResource(R.drawable.icon_close_grey);
                    holder.textTime.setText(Utils.formatTime(Long.parseLong(holder.sessionItem.getCreated())));
                    break;

                // The text is the same either way. The icon is the error icon only while no upload
                // is running anywhere, because the preference is global rather than per session.
                case 5:
                    // error i.e. upload error

                    if (!(PrefsWrapper.with(context).getBoolean("IS_UPLOAD_ON", false))) {
                        holder.textStatus.setText(String.valueOf(productsCount) + " " + context.getString(R.string.items_uploading));

                        holder.mStatusImage.setImageResource(R.drawable.icon_error);
                    } else {

                        holder.textStatus.setText(String.valueOf(productsCount) + " " + context.getString(R.string.items_uploading));

                        holder.mStatusImage.setImageResource(R.drawable.icon_close_grey);
                    }

                    break;
            }

            // Reads holder.sessionItem when the tap happens, so the action follows the session
            // currently bound to this recycled holder. The captured position is the one from the
            // bind.
            holder.mStatusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Log.d("Upload--", "Button clicked-" + holder.sessionItem.getSession_status());
                        // An open session can only be closed here, after confirmation in
                        // showOpenSessionDialog.
                        if (Integer.parseInt(holder.sessionItem.getSession_status()) == GatesConstants.SESSION_STATUS_OPEN) {  // if session is collecting
                            showOpenSessionDialog(context.getString(R.string.close_dialog_title), context.getString(R.string.close_dialog_text), "CONFIRM", context.getString(R.string.btn_cancel), holder.sessionItem.getSession_id());


                        } else if (Integer.parseInt(holder.sessionItem.getSession_status()) == GatesConstants.SESSION_STATUS_QUEUED) {

                            // The session at index 0 of the queue is left alone. Only sessions
                            // queued behind it can be taken off the queue by a tap.
                            List<QueuedSessions> queued_sessions = dbHelpher.getQueuedSession();
                            if (!(holder.sessionItem.getSession_id().equalsIgnoreCase(queued_sessions.get(0).getSession_id()))) {

                                //stop upload for session with session_id session_id
                                if (dbHelpher.deleteSessionQueuedById(holder.sessionItem.getSession_id())) {
                                    // The row changes only if both the queue delete and the status
                                    // change to SESSION_STATUS_CLOSED succeed. The in-memory copy
                                    // is then patched so the row redraws without reloading the
                                    // list.
                                    if (dbHelpher.updateSessionStatus(holder.sessionItem.getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_CLOSED))) {
                                        Session sess = sessions.get(position);
                                        // The adapter-wide imagePointer is stored, so the value
                                        // belongs to whatever upload is currently running, not
                                        // necessarily to this session.
                                        sess.setSpinnerProgress(imagePointer);
                                        sess.setSession_status(String.valueOf(GatesConstants.SESSION_STATUS_CLOSED));
                                        sessions.set(position, sess);
                                        notifyItemChanged(position);
                                    }
                                }
                            }


                        } else if (Integer.parseInt(holder.sessionItem.getSession_status()) == GatesConstants.SESSION_STATUS_ERROR || Integer.parseInt(holder.sessionItem.getSession_status()) == GatesConstants.SESSION_STATUS_CLOSED) { // if session is ready for upload

                            // Error and closed sessions are the only states a tap can start
                            // uploading.
                            startUploadMethod(holder, position, productsCount);

                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Uploaded sessions have no detail screen, so their arrow is hidden but keeps its
            // space in the layout.
            if (Integer.parseInt(holder.sessionItem.getSession_status()) == GatesConstants.SESSION_STATUS_UPLOADED) {
                holder.right_arrow.setVisibility(View.INVISIBLE);
            } else {
                holder.right_arrow.setVisibility(View.VISIBLE);
            }
            // Row taps do nothing while any upload runs. Otherwise non-uploaded sessions open
            // SessionItemsActivity with id, status and comment extras, and the listener is
            // notified for every status.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(PrefsWrapper.with(context).getBoolean("IS_UPLOAD_ON", false))) {
                        if (Integer.parseInt(holder.sessionItem.getSession_status()) != GatesConstants.SESSION_STATUS_UPLOADED) {
                            Intent sessionItems = new Intent(context, SessionItemsActivity.class);
                            sessionItems.putExtra("current_session_id", holder.sessionItem.getSession_id());
                            sessionItems.putExtra("sessionStatus", holder.sessionItem.getSession_status());
                            sessionItems.putExtra("comment", holder.sessionItem.getCommnet());
                            context.startActivity(sessionItems);
                        } else {
                            holder.right_arrow.setVisibility(View.INVISIBLE);
                        }
                        if (null != mListener) {
                            // Notify the active callbacks interface (the activity, if the
                            // fragment is attached to one) that an item has been selected.
                            mListener.onListFragmentInteraction(holder.sessionItem);
                        }
                    }

                }
            });
        }
    }

    /**
     * Uploads are refused while any session in the current COUNTRY preference is still open. When
     * error sessions exist, only an error session may start uploading, and any other tapped
     * session is queued. Without error sessions, a tap queues the session if an upload is running
     * and starts it otherwise. NumberFormatException from parsing a status is printed and ignored.
     */
    private void startUploadMethod(final ViewHolder holder, int position, int productsCount) {
        if (dbHelpher.getOpenSessionCount(PrefsWrapper.with(context).getString("COUNTRY", "")) == 0) {
            try {
                // Error sessions take priority, so they must be uploaded before others can start.
                if (dbHelpher.getErrorSession().size() > 0) {
                    if (Integer.parseInt(holder.sessionItem.getSession_status()) != GatesConstants.SESSION_STATUS_ERROR) {
                        // A non-error session is marked queued and added to the queue table. The
                        // whole list is then reloaded so the row reflects the new status.
                        if (dbHelpher.updateSessionStatus(holder.sessionItem.getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_QUEUED))) {
                            if (dbHelpher.insertSessionQueued(holder.sessionItem.getSession_id(), String.valueOf(adapterPos))) {
                                update(dbHelpher.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", "")));
                            }
                        }
                    } else {
                        // Reached only for an error session. The session is re-uploaded directly
                        // after the network checks below.
                        if (Integer.parseInt(holder.sessionItem.getSession_status()) != GatesConstants.SESSION_STATUS_UPLOADED) {
                            if (Integer.parseInt(holder.sessionItem.getSession_status()) != GatesConstants.SESSION_STATUS_OPEN) {
                                // On mobile data the user must confirm in wifiDialog, which
                                // repeats the start steps itself. getNetworkType returns null when
                                // nothing is connected, and that case falls through to the
                                // connectivity check.
                                if (getNetworkType() != null && getNetworkType().equalsIgnoreCase(context.getResources().getString(R.string.mobile))) {
                                    wifiDialog(holder, position, productsCount);
                                } else {

                                    if ((Utils.haveNetworkConnection(context))) {
                                        // The flags and preference are set before the status
                                        // change, so other rows show the upload as running even if
                                        // the status update below fails.
                                        isUploadCancelled = false;
                                        isUploadOn = true;
                                        PrefsWrapper.with(context).save("IS_UPLOAD_ON", true);
                                        holder.mStatusImage.setImageResource(R.drawable.icon_close_grey);
                                        // The status must change to SESSION_STATUS_UPLOADING
                                        // before the queue entry is inserted, and both must
                                        // succeed before the service starts. A session already
                                        // uploading is not started twice.
                                        if (!(Integer.parseInt(holder.sessionItem.getSession_status()) == GatesConstants.SESSION_STATUS_UPLOADING)) {
                                            if (dbHelpher.updateSessionStatus(holder.sessionItem.getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_UPLOADING))) {
                                                holder.textStatus.setText(String.valueOf(productsCount) + " " + context.getString(R.string.items_collected_session_uploading));

                                                holder.mStatusImage.setImageResource(R.drawable.icon_close_grey);
                                                holder.textTime.setText(Utils.formatTime(Long.parseLong(Utils.getCurrentTimeStamp())));

                                                if (dbHelpher.insertSessionQueued(holder.sessionItem.getSession_id(), String.valueOf(adapterPos))) {

                                                    startUploadService(holder.sessionItem.getSession_id(), position);
                                                }

                                            }
                                        }

                                    } else {
                                        // Offline: an UPDATE_ERROR broadcast reports the problem,
                                        // the upload flags are cleared and cancelled, and the
                                        // session is marked SESSION_STATUS_ERROR in the database
                                        // and in its row.
                                        try {
                                            Intent intent = new Intent("UPDATE_ERROR");

                                            intent.putExtra("error", "No internet connection");

                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                            isUploadOn = false;
                                            PrefsWrapper.with(context).save("IS_UPLOAD_ON", false);
                                            isUploadCancelled = true;
                                            if (dbHelpher.updateSessionStatus(holder.sessionItem.getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_ERROR))) {
                                                Session sess = sessions.get(position);
                                                sess.setSpinnerProgress(imagePointer);
                                                sess.setSession_status(String.valueOf(GatesConstants.SESSION_STATUS_ERROR));
                                                sessions.set(position, sess);
                                                notifyItemChanged(position);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // The dialog receives the current_session_id preference, and "0"
                                // means there is no current session to close.
                                cannotUploadSessionDialog(context.getString(R.string.close_current_title), context.getString(R.string.logout_msg_open_session), "CONFIRM", context.getString(R.string.btn_cancel), PrefsWrapper.with(context).getString("current_session_id", "0"));
                            }
                        }
                    }
                } else {
                    // An upload is already running, so the tapped session is queued behind it
                    // rather than started. A session that is still open is skipped.
                    if ((PrefsWrapper.with(context).getBoolean("IS_UPLOAD_ON", false))) {
                        Log.d("Upload--", "startUploadMethod-" + isUploadOn);
                        if (Integer.parseInt(holder.sessionItem.getSession_status()) != GatesConstants.SESSION_STATUS_OPEN) {
                            if (dbHelpher.updateSessionStatus(holder.sessionItem.getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_QUEUED))) {
                                if (dbHelpher.insertSessionQueued(holder.sessionItem.getSession_id(), String.valueOf(adapterPos))) {
                                    update(dbHelpher.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", "")));
                                }
                            }
                        }
                    } else {
                        // No upload is running and no error sessions exist, so the session starts
                        // straight away on Wi-Fi, or after the wifiDialog confirmation on mobile
                        // data.
                        Log.d("Upload--", "startUploadMethod-false");
                        if (Integer.parseInt(holder.sessionItem.getSession_status()) != GatesConstants.SESSION_STATUS_UPLOADED) {
                            if (Integer.parseInt(holder.sessionItem.getSession_status()) != GatesConstants.SESSION_STATUS_OPEN) {
                                if (getNetworkType() != null && getNetworkType().equalsIgnoreCase(context.getResources().getString(R.string.mobile))) {
                                    wifiDialog(holder, position, productsCount);
                                } else {
                                    isUploadCancelled = false;
                                    isUploadOn = true;
                                    PrefsWrapper.with(context).save("IS_UPLOAD_ON", true);
                                    holder.mStatusImage.setImageResource(R.drawable.icon_close_grey);
                                    if (!(Integer.parseInt(holder.sessionItem.getSession_status()) == GatesConstants.SESSION_STATUS_UPLOADING)) {
                                        if (dbHelpher.updateSessionStatus(holder.sessionItem.getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_UPLOADING))) {

                                            holder.textStatus.setText(String.valueOf(productsCount) + " " + context.getString(R.string.items_collected_session_uploading));

                                            holder.mStatusImage.setImageResource(R.drawable.icon_close_grey);
                                            holder.textTime.setText(Utils.formatTime(Long.parseLong(Utils.getCurrentTimeStamp())));
                                            if (dbHelpher.insertSessionQueued(holder.sessionItem.getSession_id(), String.valueOf(adapterPos))) {
                                                startUploadService(holder.sessionItem.getSession_id(), position);

                                            }
                                        }

                                    }
                                }
                            } else {
                                cannotUploadSessionDialog(context.getString(R.string.close_current_title), context.getString(R.string.logout_msg_open_session), "CONFIRM", context.getString(R.string.btn_cancel), PrefsWrapper.with(context).getString("current_session_id", "0"));
                            }
                        }
                    }
                    // Only this no-error-session branch notifies the listener. The error branch
                    // does not.
                    if (null != mListener) {
                        // Notify the active callbacks interface (the activity, if the
                        // fragment is attached to one) that an item has been selected.
                        mListener.onListFragmentInteraction(holder.sessionItem);
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // An open session exists in the current country. The dialog offers to close the
            // session named by the current_session_id preference.
            cannotUploadSessionDialog(context.getString(R.string.close_current_title), context.getString(R.string.logout_msg_open_session), "CONFIRM", context.getString(R.string.btn_cancel), PrefsWrapper.with(context).getString("current_session_id", "0"));
        }
    }

    /**
     * Scans every network known to ConnectivityManager and returns the wifi or mobile string
     * resource for the first connected entry whose type name matches it, ignoring case. Returns
     * null if none is connected. Callers compare the result against the same resource strings.
     */
    private String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase(context.getResources().getString(R.string.wifi)))
                if (ni.isConnected()) {
                    return context.getResources().getString(R.string.wifi);
                }
            if (ni.getTypeName().equalsIgnoreCase(context.getResources().getString(R.string.mobile)))
                if (ni.isConnected()) {
                    return context.getResources().getString(R.string.mobile);
                }

        }
        return null;
    }

    /**
     * Sets only the icon, for statuses 0, 2, 3 and 5, and leaves other statuses' icons unchanged.
     * Unlike onBindViewHolder, status 5 gets the error icon whatever the upload preference says.
     */
    private void setSessionIcon(ViewHolder holder) {
        switch (Integer.parseInt(holder.sessionItem.getSession_status())) {
            case 0:
                //open session
                holder.mStatusImage.setImageResource(R.drawable.icon_stop);

                break;
            case 2:
                // session closed But not uploaded

                holder.mStatusImage.setImageResource(R.drawable.icon_upload);
                break;
            case 5:
                // error i.e. upload error

                holder.mStatusImage.setImageResource(R.drawable.icon_error);
                break;
            case 3:
                //session uploaded

                holder.mStatusImage.setImageResource(R.drawable.icon_tick);
                break;
        }


    }

    private void setSessionText(ViewHolder holder) {

    }

    /**
     * A null list reports zero rows.
     */
    @Override
    public int getItemCount() {
        if (sessions != null)
            return sessions.size();
        else
            return 0;
    }

    /**
     * Public entry point for the metadata and photo upload of one session at row pos. It does
     * nothing while isUploadCancelled is true. Any exception from the upload start is printed and
     * swallowed.
     */
    public void saveSession(String session_id, int pos) {
        try {
            if (!isUploadCancelled) {
                startUpload(session_id, pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the DBC_MODE preference is exactly "ON" or "OFF", and "TOFF" is the default, stored
     * discards are sent first through DiscardAsynTask for this session. Discard failures go to
     * Crashlytics but do not stop the service from starting.
     */
    private void startUploadService(String sessionId, int adapterPos) {
        try {
            String dbc_mode = PrefsWrapper.with(context).getString("DBC_MODE", "TOFF");

            if (dbc_mode.equals("ON") || dbc_mode.equals("OFF")) {
                try {
                    List<Discard> mDiscardItems = new ArrayList<>();
                    dbHelpher = DatabaseHelper.getDatabaseHelper(context);
                    mDiscardItems = dbHelpher.getDiscards();
                    // DiscardAsynTask runs only when at least one discard is stored, so an empty
                    // discard table skips the task.
                    if (mDiscardItems.size() > 0)
                        new DiscardAsynTask(context, sessionId).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            Intent mIntent = new Intent(context, UploadServices.class);
            mIntent.putExtra("sessionId", sessionId);
            // The position travels as a String extra, so the service side has to parse it back to
            // an int.
            mIntent.putExtra("position", String.valueOf(adapterPos));
            context.startService(mIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records pos_adapter as adapterPos and loads the session for the current country. An unknown
     * session id yields null and nothing happens. A parse failure anywhere in building the feed
     * lands in the catch below and ends the attempt silently.
     */
    private void startUpload(String session_id, final int pos_adapter) {
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper(context);
            adapterPos = pos_adapter;
            mSession = databaseHelper.getSessionById(session_id, PrefsWrapper.with(context).getString("COUNTRY", ""));

            if (mSession != null) {
                mProductToUpload = databaseHelper.getProductBySessionId(session_id);
                // A null product list is treated as zero products, and uploadPhoto then finishes
                // at once with productPointer 0 == 0.
                if (mProductToUpload != null) {
                    totalProductsCount = mProductToUpload.size();
                } else
                    totalProductsCount = 0;

                // An is_sent value of "0", compared case-insensitively, means the metadata has not
                // reached the server yet, so the metadata call runs first. Any other value skips
                // straight to photo upload.
                if (mSession.getIs_sent().equalsIgnoreCase("0")) {
                    MetaUploadModel model = makeUploadFeed(mSession, mProductToUpload);
                    if (!isUploadCancelled) {
                        callMetaUploadAPI(model, session_id, pos_adapter);
                    }
                } else {
                    if (!isUploadCancelled) {
                        uploadPhoto(pos_adapter, session_id);
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the metadata asynchronously with the stored token and handles the response on the
     * callback thread Retrofit uses. Success records the session's image count through
     * updateSessionUploadStatus and continues with uploadPhoto. A status of 0, an error response,
     * or a transport failure clears the upload flags, broadcasts UPLOAD_PROGRESS with an error,
     * marks the session SESSION_STATUS_ERROR and reloads the list.
     */
    private void callMetaUploadAPI(MetaUploadModel model, final String session_id, final int position) {
        Log.d("Upload--", "callMetaUploadAPI-called");
        try {
            Call<JsonElement> uploadMetaCall = new ServiceGenerator().getClient(context)
                    .uploadMeta(model, PrefsWrapper.with(context).getString("token", ""));


            uploadMetaCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    Intent in = new Intent("UPLOAD_PROGRESS");

                    if (response.isSuccessful()) {
                        try {
                            // The Gson body is reparsed as org.json. A JSONException is printed
                            // and leaves the upload flags as they were.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // A reply without tokenInfo triggers a forced logout through the
                            // hosting BaseActivity instead of any upload step.
                            if (jsonObject.has("tokenInfo")) {
                                // An empty tokenInfo object with status 1 is plain success. The
                                // image count is stored and photo upload starts only if that
                                // database update succeeds.
                                if ((jsonObject.getJSONObject("tokenInfo").length() == 0) && (jsonObject.getInt("status") == 1)) {
                                    int totalProductImagesCount = dbHelpher.getProductImagesCountBySessionId(session_id);
                                    if (dbHelpher.updateSessionUploadStatus(session_id, totalProductImagesCount)) {
                                        Log.d("Upload--", "uploadPhoto-called meta uploaded");
                                        uploadPhoto(position, session_id);
                                    }
                                    if ((dialog != null) && dialog.isShowing())
                                        dialog.dismiss();

                                } else if ((jsonObject.getString("tokenInfo").length() != 0) && (jsonObject.getInt("status") == 1)) {
                                    if (Utils.chkString(jsonObject.getString("jwt_token")))
                                        PrefsWrapper.with(context).save("token", jsonObject.getString("jwt_token"));

                                    int totalProductImagesCount = dbHelpher.getProductImagesCountBySessionId(session_id);
                                    if (dbHelpher.updateSessionUploadStatus(session_id, totalProductImagesCount)) {
                                        Log.d("Upload--", "uploadPhoto-called meta uploaded token");
                                        uploadPhoto(position, session_id);
                                    }
                                    if ((dialog != null) && dialog.isShowing())
                                        dialog.dismiss();
                                } else if (jsonObject.getInt("status") == 0) {
                                    isUploadOn = false;
                                    PrefsWrapper.with(context).save("IS_UPLOAD_ON", false);

                                    isUploadCancelled = true;
                                    try {

                                        // The message text goes out with the broadcast, and the
                                        // session is marked 5 below.
                                        in.putExtra("error", jsonObject.getString("message"));

                                        LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (dbHelpher.updateSessionStatus(session_id, String.valueOf(GatesConstants.SESSION_STATUS_ERROR))) {
                                        List<Session> list = dbHelpher.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", ""));
                                        update(list);
                                    }

                                }
                            } else {
                                ((BaseActivity) context).performForcedLogout();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            JSONObject jObjError = Utils.errorJson(response);
                            // An error whose message matches session_status_is_closed is treated
                            // like a success, and photo upload continues. Any other error, and a
                            // body that is not JSON (its message is then the HTTP status text),
                            // stops the upload and marks the session 5.
                            if (jObjError.getString("message").equalsIgnoreCase(context.getResources().getString(R.string.session_status_is_closed))) {

                                int totalProductImagesCount = dbHelpher.getProductImagesCountBySessionId(session_id);
                                if (dbHelpher.updateSessionUploadStatus(session_id, totalProductImagesCount)) {
                                    Log.d("Upload--", "uploadPhoto-called meta session closed");
                                    uploadPhoto(position, session_id);
                                }
                            } else {
                                isUploadOn = false;
                                PrefsWrapper.with(context).save("IS_UPLOAD_ON", false);

                                isUploadCancelled = true;
                                in.putExtra("error", jObjError.getString("message"));
                                LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                                Log.d("My App", jObjError.toString());
                                if (dbHelpher.updateSessionStatus(session_id, String.valueOf(GatesConstants.SESSION_STATUS_ERROR))) {
                                    List<Session> list = dbHelpher.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", ""));
                                    update(list);
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    t.printStackTrace();

                    isUploadOn = false;
                    PrefsWrapper.with(context).save("IS_UPLOAD_ON", false);
                    isUploadCancelled = true;
                    try {
                        Intent in = new Intent("UPLOAD_PROGRESS");

                        if ((Utils.haveNetworkConnection(context))) {
                            in.putExtra("error", t.getMessage());

                        } else {
                            in.putExtra("error", "No internet connection");
                        }

                        LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dbHelpher.updateSessionStatus(session_id, String.valueOf(GatesConstants.SESSION_STATUS_ERROR))) {
                        List<Session> list = dbHelpher.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", ""));
                        update(list);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds the metadata payload from the session and its products. Product fields are copied one
     * by one, with category ids and image counts looked up in the database. Session location ids
     * are resolved by name through the database. Device, app, uid and uploader fields come from
     * Utils and preferences.
     */
    private MetaUploadModel makeUploadFeed(Session session, List<Product> products) {
        List<MetaUploadModel.Products> productsList = new ArrayList<>();
        MetaUploadModel model = new MetaUploadModel();

        if (products != null) {
            for (int i = 0; i < products.size(); i++) {

                Product product = products.get(i);
                MetaUploadModel.Products myProduct = new MetaUploadModel().getProducts();
                myProduct.setProduct_id(product.getProduct_id());
                myProduct.setBarcode(product.getBarcode());
                // A category with no non-barcode id sends an empty string instead of null.
                if (dbHelpher.getNonBarcodeCategoriesId(product.getCategory()) != null) {
                    myProduct.setCategory_id(dbHelpher.getNonBarcodeCategoriesId(product.getCategory()));
                } else {
                    myProduct.setCategory_id("");
                }
                myProduct.setCategory_name(product.getCategory());
                myProduct.setComments(product.getComments());

                // Stored times are seconds and the payload expects milliseconds, so for example
                // "120" becomes 120000. A non-numeric value throws and ends the upload attempt in
                // startUpload's catch.
                myProduct.setCreated(Long.parseLong(product.getCreated()) * 1000);
                // The mismatch flag is stored as a string and must parse as an integer, for
                // example "1" becomes 1.
                myProduct.setIs_mismatch(Integer.parseInt(product.isIs_mismatch()));
                myProduct.setLat(product.getLattitude());
                myProduct.setLongitude(product.getLongitude());
                myProduct.setOwner(product.getCreated_by());
                myProduct.setProduct_name(product.getProduct_name());
                myProduct.setSelected_survey_names(product.getSelected_survey_ids());
                myProduct.setTimezone(product.getTimezone());
                Log.d("Timezone product--", product.getTimezone());
                myProduct.setUploader(PrefsWrapper.with(context).getString("email", ""));

                // Image count for this product alone, unlike updateSessionUploadStatus, which is
                // given the session-wide count.
                int totalProductImagesCount = dbHelpher.getProductImagesCount(product.getProduct_id());
                myProduct.setTot_count(totalProductImagesCount);


                // Price and unit objects are taken from the shared model's products rather than
                // from myProduct, then attached to myProduct.
                MetaUploadModel.Products.PriceCollection priceCollection = model.getProducts().getPrice_collection();

                priceCollection.setPurchase_price(product.getPurchase_price());
                String country = PrefsWrapper.with(context).getString("COUNTRY", "");
                // A COUNTRY preference of "India", compared case-insensitively, labels the price
                // with the mrp_sml_txt string. Every other country uses rrp_sml_txt.
                if (country.equalsIgnoreCase("India")) {
                    priceCollection.setName(context.getResources().getString(R.string.mrp_sml_txt));
                } else {
                    priceCollection.setName(context.getResources().getString(R.string.rrp_sml_txt));
                }
                priceCollection.setValue(product.getMrp());

                MetaUploadModel.Products.Uom uom = model.getProducts().getUom();
                uom.setDefault_value(product.getPer_unit());
                uom.setDisplay(product.getPurchase_units());

                myProduct.setPrice_collection(priceCollection);
                myProduct.setUom(uom);

                productsList.add(myProduct);


            }
            // The product list is attached only when it is non-empty, so a session without
            // products sends whatever product value the model holds by default.
            if (productsList.size() != 0)
                model.setProduct(productsList);
        }

        MetaUploadModel.Session mySession = model.getSession();

        mySession.setSession_id(session.getSession_id());
        mySession.setComment(session.getCommnet());
        // The session's created and ended times are converted from seconds to milliseconds like
        // the product times above.
        mySession.setCreated(Long.parseLong(session.getCreated()) * 1000);
        mySession.setEnded(Long.parseLong(session.getEnded()) * 1000);
        mySession.setLat(session.getLattitude());
        mySession.setLongitude(session.getLongitude());
        mySession.setOwner(session.getOwner());
        mySession.setSession_name("");
        mySession.setTimezone(session.getTimezone());
        Log.d("Timezone session--", session.getTimezone());
        // Relies on startUpload having set totalProductsCount from the same product list before
        // this method is called.
        mySession.setTot_count(totalProductsCount);
        mySession.setTot_size("");
        mySession.setUploader(PrefsWrapper.with(context).getString("email", ""));

        // Country, area and state ids are found by name: the country from the COUNTRY preference,
        // the area and state from the session.
        MetaUploadModel.Session.Location location = model.getSession().getLocation();
        location.setCountry_id(dbHelpher.getCountryIDByName(PrefsWrapper.with(context).getString("COUNTRY", "")));
        location.setArea_id(dbHelpher.getAreaIDByName(session.getArea_type()));
        location.setArea_type(session.getArea_type());
        location.setName(session.getLocation());
        location.setState_id(dbHelpher.getStateIDByName(session.getState()));

        mySession.setLocation(location);

        model.setSession(mySession);
        // Device fields identify the uploading handset. uid falls back to "0" when no user id is
        // stored.
        model.setDevice_id(Utils.getAdvertisingId(context));
        model.setApp("1");
        model.setDevice_name(Utils.getDeviceName());
        model.setUid(PrefsWrapper.with(context).getString("uid", "0"));

        return model;
    }

    /**
     * Advances through products using the shared cursors. A product whose images are all done, or
     * that has none, moves productPointer on and recurses. When productPointer reaches
     * totalProductsCount, the cursors reset and the session is marked uploaded. For example, with
     * two products and no images left: product 0 gives 0 == 0, so the pointer moves to 1 and
     * recurses; product 1 moves it to 2, and 2 == 2 marks the session SESSION_STATUS_UPLOADED. A
     * cancelled upload resets every cursor and re-arms isUploadCancelled to false.
     */
    private void uploadPhoto(final int position, final String session_id) {

        Log.d("Upload--", "uploadPhoto-called");
        try {
            if (!isUploadCancelled) {

                if (productPointer < totalProductsCount) {
                    Log.d("Upload--", "uploadPhoto-called a");

                    // Only images still waiting for upload are returned, so a product whose images
                    // were sent earlier counts as finished.
                    imagesList = dbHelpher.getProductImagesToUpload(mProductToUpload.get(productPointer).getProduct_id());
                    dbHelpher.getProductImagesCountBySessionId(session_id);
                    if (imagesList != null) {
                        totImageCount = imagesList.size();
                    } else {
                        totImageCount = 0;
                        Log.d("Upload--", "uploadPhoto-imagelist-null");
                    }

                    // With images pending, this branch only marks the upload as running and
                    // refreshes the row's progress. It neither advances imagePointer nor recurses.
                    if (imagePointer < totImageCount) {
                        Log.d("Upload--", "uploadPhoto-called a 1");
                        isUploadOn = true;
                        PrefsWrapper.with(context).save("IS_UPLOAD_ON", true);

                        // The row is rebuilt from a fresh database list at the same index, which
                        // assumes the database order matches the adapter's row order.
                        Session sess = dbHelpher.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", "")).get(position);
                        sess.setSpinnerProgress(imagePointer);
                        sessions.set(position, sess);
                        notifyItemChanged(position);
                    } else if (imagePointer == totImageCount) {
                        Log.d("Upload--", "uploadPhoto-called a 2");
                        // product images upload completed, call recursively for next set of product images.
                        imagePointer = 0;
                        totImageCount = 0;
                        productPointer++;

                        Session sess = sessions.get(position);
                        sess.setSpinnerProgress(imagePointer);
                        sessions.set(position, sess);
                        isUploadOn = true;
                        PrefsWrapper.with(context).save("IS_UPLOAD_ON", true);
                        notifyItemChanged(position);
                        uploadPhoto(position, session_id);
                    }
                } else if (productPointer == totalProductsCount) {
                    Log.d("Upload--", "uploadPhoto-called b");
                    // Every product is done, so all cursors and flags return to their idle values
                    // before the final status write. A session whose status update fails is left
                    // in its old state with the cursors already cleared.
                    imagePointer = 0;
                    totImageCount = 0;
                    productPointer = 0;
                    imageTotPointer = 0;
                    totalProductsCount = 0;
                    isUploadOn = false;
                    PrefsWrapper.with(context).save("IS_UPLOAD_ON", false);
                    isUploadCancelled = false;
                    if (dbHelpher.updateSessionStatus(session_id, String.valueOf(GatesConstants.SESSION_STATUS_UPLOADED))) {
                        update(dbHelpher.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", "")));
                    }
                }
            } else {
                Log.d("Upload--", "uploadPhoto-called c");
                // A cancelled upload clears the same state as completion, but the session status
                // is not changed here.
                imagePointer = 0;
                totImageCount = 0;
                productPointer = 0;
                imageTotPointer = 0;
                totalProductsCount = 0;
                isUploadOn = false;
                PrefsWrapper.with(context).save("IS_UPLOAD_ON", false);
                isUploadCancelled = false;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Views are looked up once per holder. sessionItem is reassigned on every bind, and the click
     * handlers read it at tap time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textStatus;
        public final TextView textTime;
        public final ImageView mStatusImage;
        public Session sessionItem;
        public final ImageView right_arrow;
        public ProgressBar uploadProgress;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            textStatus = (TextView) view.findViewById(R.id.textStatus);
            textTime = (TextView) view.findViewById(R.id.textTime);
            mStatusImage = (ImageView) view.findViewById(R.id.status_image);
            right_arrow = (ImageView) view.findViewById(R.id.right_arrow);
            uploadProgress = (ProgressBar) view.findViewById(R.id.uploadProgress);
        }

    }

    /**
     * Shows an OK-only alert using the gates_dialogs_small layout and the
     * upload_the_error_session_first text. Failures while building it are printed and ignored.
     */
    public void cannotUploadDialog() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            final View dialogView = ((BaseActivity) context).getLayoutInflater().inflate(com.dalrodor.gates.R.layout.gates_dialogs_small, null);
            dialog.setView(dialogView);
            TextView dialog_title = (TextView) dialogView.findViewById(com.dalrodor.gates.R.id.dialog_title);
            dialog_title.setText(context.getResources().getString(R.string.alert));
            TextView dialog_text = (TextView) dialogView.findViewById(R.id.dialog_text);
            dialog_text.setText(context.getResources().getString(R.string.upload_the_error_session_first));
            dialog.setPositiveButton(context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface setDialog, int which) {
                            setDialog.dismiss();
                        }
                    });
            AlertDialog alert = dialog.create();
            alert.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before uploading over mobile data. Continue performs the same status change, queue
     * insert and service start as the direct path in startUploadMethod. Cancel only dismisses,
     * leaving the session's status and the upload flags untouched.
     */
    private void wifiDialog(final ViewHolder holder, final int position, final int productsCount) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            final View dialogView = ((BaseActivity) context).getLayoutInflater().inflate(com.dalrodor.gates.R.layout.gates_dialogs_small, null);
            dialog.setView(dialogView);
            TextView dialog_title = (TextView) dialogView.findViewById(com.dalrodor.gates.R.id.dialog_title);
            dialog_title.setText(context.getResources().getString(R.string.alert));
            TextView dialog_text = (TextView) dialogView.findViewById(R.id.dialog_text);
            dialog_text.setText(context.getResources().getString(R.string.not_connected_to_a_wireless_network));
            dialog.setPositiveButton(context.getString(R.string.btn_continue),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface setDialog, int which) {
                            setDialog.dismiss();
                            // The flags and preference are set before the status check, so they
                            // change even for a session already in SESSION_STATUS_UPLOADING.
                            isUploadCancelled = false;
                            isUploadOn = true;
                            PrefsWrapper.with(context).save("IS_UPLOAD_ON", true);
                            holder.mStatusImage.setImageResource(R.drawable.icon_close_grey);
                            if (!(Integer.parseInt(holder.sessionItem.getSession_status()) == GatesConstants.SESSION_STATUS_UPLOADING)) {
                                if (dbHelpher.updateSessionStatus(holder.sessionItem.getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_UPLOADING))) {
                                    holder.textStatus.setText(String.valueOf(productsCount) + " " + context.getString(R.string.items_collected_session_uploading));

                                    holder.mStatusImage.setImageResource(R.drawable.icon_close_grey);
                                    holder.textTime.setText(Utils.formatTime(Long.parseLong(Utils.getCurrentTimeStamp())));

                                    if (dbHelpher.insertSessionQueued(holder.sessionItem.getSession_id(), String.valueOf(adapterPos))) {
                                        startUploadService(holder.sessionItem.getSession_id(), position);
                                    }
                                }
                            }
                        }
                    });
            dialog.setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface setDialog, int which) {
                    setDialog.dismiss();
                }
            });
            AlertDialog alert = dialog.create();
            alert.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button closes the given session when it is not "0", clears current_session_id
     * and reloads the list. It then hides HomeActivity's bottom navigation and disables pager
     * scrolling in every case, including when no session was closed.
     */
    private void cannotUploadSessionDialog(String title, String text, String positive, String negative, final String sessionId) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View dialogView = ((BaseActivity) context).getLayoutInflater().inflate(com.dalrodor.gates.R.layout.gates_dialogs, null);
        dialog.setView(dialogView);
        final AlertDialog alert = dialog.create();
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView dialog_text = (TextView) dialogView.findViewById(R.id.dialog_text);
        dialog_text.setText(text);
        TextView positive_button = (TextView) dialogView.findViewById(R.id.positive_button);
        positive_button.setText(positive);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // "0" is the default of current_session_id and means no session is open, so the
                // database is left untouched.
                if (!sessionId.equals("0")) {
                    if (dbHelpher.updateSessionStatus(sessionId, String.valueOf(GatesConstants.SESSION_STATUS_CLOSED))) {
                        if (!(PrefsWrapper.with(context).getString("current_session_id", "0").equalsIgnoreCase("0"))) {
                            PrefsWrapper.with(context).save("current_session_id", "0");
                        }
                        List<Session> localList = dbHelpher.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", ""));
                        update(localList);

                    }
                }
                HomeActivity.bottomNavigation.setVisibility(View.GONE);
                HomeActivity.viewPager.disableScroll(true);


            }
        });
        TextView negative_button = (TextView) dialogView.findViewById(R.id.neg_button);
        negative_button.setText(negative);
        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Confirms closing an open session. Unlike cannotUploadSessionDialog, the bottom navigation is
     * hidden and scrolling disabled only when the status update to SESSION_STATUS_CLOSED succeeds.
     */
    private void showOpenSessionDialog(String title, String text, String positive, String negative, final String sessionId) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View dialogView = ((BaseActivity) context).getLayoutInflater().inflate(com.dalrodor.gates.R.layout.gates_dialogs, null);
        dialog.setView(dialogView);
        final AlertDialog alert = dialog.create();
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView dialog_text = (TextView) dialogView.findViewById(R.id.dialog_text);
        dialog_text.setText(text);
        TextView positive_button = (TextView) dialogView.findViewById(R.id.positive_button);
        positive_button.setText(positive);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (!sessionId.equals("0")) {

                    if (dbHelpher.updateSessionStatus(sessionId, String.valueOf(GatesConstants.SESSION_STATUS_CLOSED))) {
                        // current_session_id is reset to "0" only when it holds another value. The
                        // session closed here is assumed to be the current one.
                        if (!(PrefsWrapper.with(context).getString("current_session_id", "0").equalsIgnoreCase("0"))) {
                            PrefsWrapper.with(context).save("current_session_id", "0");
                        }
                        List<Session> localList = dbHelpher.getAllSessionsExceptUploaded(PrefsWrapper.with(context).getString("COUNTRY", ""));
                        update(localList);
                        HomeActivity.bottomNavigation.setVisibility(View.GONE);
                        HomeActivity.viewPager.disableScroll(true);
                    }
                }

            }
        });
        TextView negative_button = (TextView) dialogView.findViewById(R.id.neg_button);
        negative_button.setText(negative);
        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

            }
        });
        alert.show();


    }
}
