/*
 * Decides at launch whether to show the login form, then checks the two fields and posts them
 * through Retrofit. The callback handles three cases: a body with status 1 stores the session data
 * and moves on, a successful body with another status shows its message, and an HTTP error shows
 * the message parsed from the error body. A network failure shows the throwable's message, or a
 * no-internet text when there is no connection.
 */
package com.dalrodor.gates.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.dalrodor.gates.R;
import com.dalrodor.gates.api.ServiceGenerator;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.LoginModel;

import org.json.JSONObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. A logged-in user goes straight to Home. Otherwise the email and password are sent to
 * /api/login, and a successful login saves the user, token and country, then downloads that
 * country's configuration in WaitAPILoadingActivity.
 */
public class LoginActivity extends BaseActivity {

    private EditText email;
    private EditText password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored logged-in flag skips the form entirely. finish keeps this screen out of the
        // back stack.
        if (PrefsWrapper.with(getApplicationContext()).getBoolean(GatesConstants.IS_LOGGEDIN, false)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        initActionBar(getString(R.string.app_name));

        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the email is trimmed, so the password is sent exactly as typed, spaces included.
        String emailText = email.getText().toString().trim();
        String passwordText = password.getText().toString();
        if (emailText.length() == 0 || passwordText.length() == 0) {
            Utils.showAlertOk(this, getString(R.string.login_title), getString(R.string.login_enter_email_password));
            return;
        }

        HashMap<String, String> fields = new HashMap<>();
        fields.put(GatesConstants.EMAIL, emailText);
        fields.put(GatesConstants.PASSWORD, passwordText);

        // The client's interceptor adds the saved token header, which before a first login is the
        // empty default.
        new ServiceGenerator().getClient(this).Login(fields).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                LoginModel model = response.body();
                // Status 1 in the body is the only success. An HTTP success with any other status
                // falls to the next branch.
                if (response.isSuccessful() && model != null && model.getStatus() == 1) {
                    PrefsWrapper prefs = PrefsWrapper.with(getApplicationContext());
                    prefs.save(GatesConstants.TOKEN, model.getJwtToken());
                    prefs.save(GatesConstants.EMAIL, model.getEmail());
                    prefs.save(GatesConstants.UID, model.getUid());
                    prefs.save(GatesConstants.USERNAME, model.getName());
                    prefs.save(GatesConstants.COUNTRY, model.getCountryName());
                    prefs.save(GatesConstants.IS_LOGGEDIN, true);
                    // All prefs are saved before the next screen is started.
                    prefs.save(GatesConstants.LAST_AUTH_TIME, Utils.getCurrentTimeStamp());

                    Intent intent = new Intent(LoginActivity.this, WaitAPILoadingActivity.class);
                    // The country id travels only as an extra, while prefs keep just the country
                    // name.
                    intent.putExtra("country_id", model.getCountryId());
                    startActivity(intent);
                    finish();
                } else if (response.isSuccessful()) {
                    showError(model != null ? model.getMessage() : GatesConstants.SYSTEM_ERROR);
                } else {
                    // A refused login carries {"message": ...} in the error body.
                    try {
                        // A missing body, non-JSON text or a body without a message key all land
                        // in the catch and show SYSTEM_ERROR.
                        showError(new JSONObject(response.errorBody().string()).getString("message"));
                    } catch (Exception e) {
                        showError(GatesConstants.SYSTEM_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                t.printStackTrace();
                // With a connection the throwable's own message is shown, such as a timeout after
                // the client's 60 seconds. Without one, NO_INTERNET is shown.
                showError(Utils.haveNetworkConnection(getApplicationContext()) ? t.getMessage() : GatesConstants.NO_INTERNET);
            }
        });
    }

    private void showError(String message) {
        // The reply can arrive after the activity has begun closing, and the alert is then
        // skipped.
        if (!isFinishing()) {
            Utils.showAlertOk(this, getString(R.string.login_title), message);
        }
    }
}
