/*
 * Shows the party details of the logged-in user as key/value rows: onCreate posts the stored
 * party_code and fills partyInfoItems with every key of the JSON reply. The adapter holds the same
 * list object, and adapter.a.a() is called after the loop so the new rows are read. A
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

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.c;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalvilor.bhopalincinerator.R;
import com.jalvilor.bhopalincinerator.Session;
import com.jalvilor.bhopalincinerator.adapters.PartyInfoAdapter;
import com.jalvilor.bhopalincinerator.models.PartyInfo;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PartyInfoActivity extends c {
    ProgressDialog progressDialog;

    PartyInfoAdapter adapter;
    /**
     * Created in the constructor so it exists before onCreate hands it to the adapter; rows are
     * only appended to it.
     */
    ArrayList<PartyInfo> partyInfoItems;

    private RecyclerView partyInfoList;

    private u httpClient;
    private y requestBody;
    private x request;
    private t mediaType;

    public PartyInfoActivity() {
        partyInfoItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_info);

        d().a().a("Party Information");
        d().a().a(true);

        adapter = new PartyInfoAdapter(partyInfoItems);

        partyInfoList = findViewById(R.id.recycler_party_info);
        partyInfoList.setAdapter(adapter);
        partyInfoList.setLayoutManager(new LinearLayoutManager(this));

        httpClient = new u();
        mediaType = t.a("application/x-www-form-urlencoded");

        progressDialog = new ProgressDialog(PartyInfoActivity.this);
        progressDialog.setMessage("Please Wait!");
        progressDialog.setCancelable(false);

        // If no party_code is stored, the body becomes "party_code=null", because getUserInfo maps
        // absent keys to null.
        requestBody = y.a(mediaType, "party_code=" + Session.instance.getUserInfo().get("party_code"));

        request = new x.a_2()
                .a("https://www.service-host.example/check_party_info/")
                .a("POST", requestBody)
                .b("content-type", "application/x-www-form-urlencoded")
                .a();

        // The request starts in onCreate, so each new instance of this screen fetches the data
        // again.
        progressDialog.show();

        httpClient.a(request).a(new f() {
            @Override
            public void a(z response) throws EOFException, InterruptedIOException {
                final String responseString = response.g.d();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        try {
                            JSONObject partyInfo = new JSONObject(responseString);

                            // Each top-level key becomes one row, with its value read through
                            // getString; for example, {"name":"X","city":"Y"} adds two rows.
                            Iterator<String> keys = partyInfo.keys();

                            while (keys.hasNext()) {
                                String key = keys.next();
                                partyInfoItems.add(new PartyInfo(key,
                                        partyInfo.getString(key)));
                            }

                            // This is called only after the whole loop has finished; on a
                            // JSONException it is skipped and the toast is shown instead.
                            adapter.a.a();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PartyInfoActivity.this, "Could not read the party "
                                    + "information.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void a(IOException e) {
                // A transport failure leaves the list empty and only dismisses the dialog.
                e.printStackTrace();
                progressDialog.dismiss();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The home item acts like Back and leaves this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
