/*
 * Lets the user type a comment and store it either on the open session or on the product held by
 * the shared ProductFeedManager. The choice depends on whether the "from" extra equals the Session
 * string resource. onCreate prefills the field from the "comments" extra and raises the keyboard.
 * The done action saves through DatabaseHelper and, only when the update succeeds, opens the
 * session items or summary screen and finishes. The home action leaves without saving and heads to
 * the same screen.
 */
package com.dalrodor.gates.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dalrodor.gates.R;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.Session;

public class AddCommentActivity extends BaseActivity {
    private TextView comment;
    private ProductFeedManager manager;
    private DatabaseHelper dbHelper;
    /**
     * Compared with the Session string to choose the session path or the product path, in both the
     * home and done actions.
     */
    private String from;
    /**
     * Used only on the session path, both as the key of the session comment update and as the
     * extra passed back to the session items screen.
     */
    private String sessionId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);

        manager = ProductFeedManager.getInstance();
        String commnet = getIntent().getStringExtra("comments");
        from = getIntent().getStringExtra("from");
        sessionId = getIntent().getStringExtra("sessionId");

        initActionBarWithBack(getResources().getString(R.string.comment), (Toolbar) findViewById(R.id.toolbar));

        dbHelper = getDatabaseHelper(getApplicationContext());

        comment = (TextView) findViewById(R.id.comment);
        comment.requestFocus();

        // The keyboard request is posted 400 ms later rather than made at once, so it runs after
        // the layout is on screen and the field that just took focus can receive input.
        comment.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 400);

        // A missing "comments" extra leaves the field empty, so the same screen serves both new
        // and existing comments.
        if (commnet != null) {
            comment.setText(commnet);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The session menu is reused here for its done action, which triggers the save below.
        getMenuInflater().inflate(R.menu.menu_new_session, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                if (from.equals(getResources().getString(R.string.Session))) {
                    Intent intent = new Intent(AddCommentActivity.this, SessionItemsActivity.class);
                    intent.putExtra("current_session_id", sessionId);
                    // The session is reloaded by id and the stored country so that its current
                    // status and comment go back as extras; if no session is found, nothing is
                    // started and the screen just finishes.
                    Session session = dbHelper.getSessionById(sessionId, PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
                    if (session != null) {
                        intent.putExtra("sessionStatus", session.getSession_status());
                        intent.putExtra("comment", session.getCommnet());
                        intent.putExtra("from", "price");
                        startActivity(intent);
                    }
                    this.finish();
                } else {
                    // The product path returns to the summary of the product currently held by
                    // ProductFeedManager, tagged as coming from "comment".
                    Intent intent = new Intent(AddCommentActivity.this, SummaryActivity.class);
                    intent.putExtra("ProductId", manager.getProductId());
                    intent.putExtra("from", "comment");
                    startActivity(intent);
                    this.finish();
                }

                return true;

            case R.id.action_done:

                if (from.equals(getResources().getString(R.string.Session))) {
                    saveCommentInSession();
                } else {
                    saveComment();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void saveComment() {

        String commentText = "";
        if (comment.getText() == null && comment.getText().length() == 0) {
            commentText = "";
        } else {
            commentText = comment.getText().toString();
        }

        // Only a successful update leaves the screen; on failure the user stays here with the
        // typed text intact.
        if (dbHelper.updateSessionProductComment(manager.getProductId(), commentText)) {

            Intent intent = new Intent(AddCommentActivity.this, SummaryActivity.class);
            intent.putExtra("ProductId", manager.getProductId());
            intent.putExtra("from", "comment");
            startActivity(intent);
            this.finish();
        }

    }

    private void saveCommentInSession() {

        String commentText = "";
        if (comment.getText() == null && comment.getText().length() == 0) {
            commentText = "";
        } else {
            commentText = comment.getText().toString();
        }

        // The session is read again after the update so the comment sent back as an extra is the
        // value now stored, not only the text in the field.
        if (dbHelper.updateSessionComment(sessionId, commentText)) {

            Intent intent = new Intent(AddCommentActivity.this, SessionItemsActivity.class);
            intent.putExtra("current_session_id", sessionId);
            Session session = dbHelper.getSessionById(sessionId, PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
            if (session != null) {
                intent.putExtra("sessionStatus", session.getSession_status());
                intent.putExtra("comment", session.getCommnet());
                intent.putExtra("from", "price");
                startActivity(intent);
            }
            this.finish();
        }

    }

}
