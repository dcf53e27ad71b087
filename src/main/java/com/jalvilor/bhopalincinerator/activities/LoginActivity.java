/*
 * Logs a user in: the button sends the typed username and password as a form-encoded POST, and a
 * reply whose status is "ok" is stored in Session's preferences before the camera permission is
 * checked. If the permission is already held, it opens BarcodeActivity and finishes. Otherwise it
 * asks for the permission, first showing a rationale snackbar when the second a_2.a check returns
 * true, and onRequestPermissionsResult opens BarcodeActivity once the permission is granted. A
 * non-cancelable progress dialog covers the request and is dismissed by both callbacks and by
 * onDestroy.
 */
package com.jalvilor.bhopalincinerator.activities;

import a.f;
import a.t;
import a.u;
import a.x;
import a.y;
import a.z;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.internal.SnackbarContentLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.Snackbar$1;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.c;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilor.bhopalincinerator.R;
import com.jalvilor.bhopalincinerator.Session;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends c {
    /**
     * The snackbars attach to this view.
     */
    ViewGroup rootLayout;
    /**
     * Not cancelable, so only the callbacks or onDestroy remove it.
     */
    ProgressDialog progressDialog;

    private AppCompatTextView headerText;
    private TextInputLayout usernameLayout, passwordLayout;
    private AppCompatButton loginButton;

    private String username, password;

    /**
     * Created once in onCreate and reused for every login click; each click rebuilds requestBody
     * and request.
     */
    private u httpClient;
    private y requestBody;
    private x request;
    private t mediaType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        rootLayout = findViewById(R.id.activity_login);

        headerText = findViewById(R.id.text_header);

        usernameLayout = findViewById(R.id.input_username);
        passwordLayout = findViewById(R.id.input_password);

        loginButton = findViewById(R.id.button_login);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait!");
        progressDialog.setCancelable(false);

        // The font is loaded from the app's assets; if the file is missing, createFromAsset
        // throws.
        headerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Acme-Regular.ttf"));

        httpClient = new u();
        mediaType = t.a("application/x-www-form-urlencoded");

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at click time, so edits made after a failed attempt are used
                // on the next try.
                username = usernameLayout.getEditText().getText().toString();
                password = passwordLayout.getEditText().getText().toString();

                String credentials;
                try {
                    // Each value is URL-encoded, so "a b&c" becomes "a+b%26c" and an '&' or '=' in
                    // a password cannot split the form into extra fields. Every Java platform must
                    // support UTF-8, so the catch only wraps a checked exception.
                    credentials = "username=" + URLEncoder.encode(username, "UTF-8")
                            + "&password=" + URLEncoder.encode(password, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }

                requestBody = y.a(mediaType, credentials);

                request = new x.a_2()
                        .a("https://www.service-host.example/login/")
                        .a("POST", requestBody)
                        .b("content-type", "application/x-www-form-urlencoded")
                        .a();

                // Shown before sending; both callbacks dismiss it.
                progressDialog.show();

                httpClient.a(request).a(new f() {
                    @Override
                    public void a(z response) throws EOFException, InterruptedIOException {
                        // The body is read into a string on the callback's thread; the JSON
                        // parsing and all view work then happen inside runOnUiThread.
                        final String responseString = response.g.d();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();

                                try {
                                    JSONObject json = new JSONObject(responseString);

                                    // Any status other than "ok" is treated as wrong credentials.
                                    // A missing "status" key throws and shows that login failed.
                                    if (json.getString("status").equals("ok")) {
                                        // All four user fields are read before any put, so a
                                        // missing key throws JSONException before the editor is
                                        // touched and the stored session stays as it was.
                                        JSONObject userInfoObject = json.getJSONObject("content");

                                        Session session = Session.instance;
                                        String name = userInfoObject.getString("name");
                                        String email = userInfoObject.getString("email");
                                        String userType = userInfoObject.getString("user_type");
                                        String partyCode = userInfoObject.getString("party_code");
                                        // SplashActivity checks IsLoggedIn to skip this screen;
                                        // commit() writes synchronously, so the flag is stored
                                        // before the next activity starts.
                                        session.editor.putBoolean("IsLoggedIn", true);
                                        session.editor.putString("name", name);
                                        session.editor.putString("email", email);
                                        session.editor.putString("user_type", userType);
                                        session.editor.putString("party_code", partyCode);
                                        session.editor.commit();

                                        // A result other than PERMISSION_GRANTED for CAMERA leads
                                        // to asking for it; the second a_2.a call chooses between
                                        // showing the rationale first and asking at once.
                                        if (android.support.v4.b.a_2.a((Context) LoginActivity.this,
                                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            if (android.support.v4.b.a_2.a(LoginActivity.this,
                                                    Manifest.permission.CAMERA)) {
                                                // Rationale snackbar whose OK action asks for the permission again
                                                Snackbar snackbar = Snackbar.a(rootLayout,
                                                        R.string.permission_camera_rationale,
                                                        Snackbar.LENGTH_INDEFINITE);
                                                View.OnClickListener requestListener = new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        android.support.v4.b.a_2.a(LoginActivity.this,
                                                                new String[]{Manifest.permission.CAMERA});
                                                    }
                                                };
                                                // The snackbar's action is set up by hand: an empty
                                                // R.string.ok text hides the action view and clears
                                                // its listener, and any other text is shown with
                                                // clicks routed through Snackbar$1 to
                                                // requestListener.
                                                CharSequence actionText = snackbar.c.getText(R.string.ok);
                                                TextView actionView = ((SnackbarContentLayout) snackbar.d
                                                        .getChildAt(0)).getActionView();
                                                if (TextUtils.isEmpty(actionText)) {
                                                    actionView.setVisibility(View.GONE);
                                                    actionView.setOnClickListener(null);
                                                } else {
                                                    actionView.setVisibility(View.VISIBLE);
                                                    actionView.setText(actionText);
                                                    actionView.setOnClickListener(
                                                            new Snackbar$1(snackbar, requestListener));
                                                }
                                                // LENGTH_INDEFINITE keeps the rationale on screen
                                                // until it is dismissed, so the action stays
                                                // reachable.
                                                snackbar.a();
                                            } else {
                                                android.support.v4.b.a_2.a(LoginActivity.this,
                                                        new String[]{Manifest.permission.CAMERA});
                                            }
                                        } else {
                                            Intent barcodeIntent = new Intent(LoginActivity.this,
                                                    BarcodeActivity.class);
                                            startActivity(barcodeIntent);
                                            // finish() removes the login screen from the back
                                            // stack, so Back from BarcodeActivity does not return
                                            // here.
                                            finish();
                                        }
                                    } else {
                                        // The typed credentials stay in the fields for another
                                        // try.
                                        Toast.makeText(LoginActivity.this, "Wrong credentials. " +
                                                "Please try again.", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(LoginActivity.this, "Login failed. Please try again.",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void a(IOException e) {
                        // A transport failure only logs the error and dismisses the dialog; no
                        // message is shown and the session is unchanged.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak this activity's window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled here; any other code goes to the superclass.
        if (requestCode == 0) {
            // Exactly one result is expected because only CAMERA is asked for; an empty array,
            // which Android delivers when the request is interrupted, counts as a refusal.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent barcodeIntent = new Intent(LoginActivity.this,
                        BarcodeActivity.class);
                startActivity(barcodeIntent);
                finish();
            } else {
                // The session is already saved at this point, so on the next launch SplashActivity
                // goes past login even without the permission.
                Snackbar.a(rootLayout, R.string.permissions_not_granted, Snackbar.LENGTH_LONG).a();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
