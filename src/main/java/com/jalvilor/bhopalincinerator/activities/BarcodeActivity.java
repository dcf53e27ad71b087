/*
 * Handles scanned barcodes, checks the waste-type digit, colors a marker for it and collects a bag
 * weight for each entry, then hands the collected list to SummaryActivity. A scan arrives in a(n),
 * which fills barcodeNumber and wasteType; okButton then stores them with the typed weight and
 * refuses repeats through scannedBarcodes. The buttons form a cycle: a valid scan enables OK and
 * disables Continue, and a stored entry reverses that. onResume picks a camera and starts it on
 * scannerView's thread, and onPause releases the camera and the thread and nulls the fields that
 * onResume checks.
 */
package com.jalvilor.bhopalincinerator.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.c;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.a.b.n;
import com.jalvilor.bhopalincinerator.R;
import com.jalvilor.bhopalincinerator.Session;
import com.jalvilor.bhopalincinerator.models.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import me.dm7.barcodescanner.a.b_2$1;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeActivity extends c implements ZXingScannerView.a_2 {

    private AppCompatTextView barcodeNumberText, wasteTypeText;
    private AppCompatImageView wasteColorView;
    private ZXingScannerView scannerView;
    private AppCompatEditText weightInput;
    private ViewGroup actionLayout;
    private AppCompatButton okButton, rescanButton, continueButton, endScanButton;

    private String wasteType;
    private String barcodeNumber;
    private String companyCode;

    /**
     * Entries in the order OK accepted them; the whole list is passed to SummaryActivity as the
     * "data" extra.
     */
    private ArrayList<Data> scannedData;
    /**
     * Barcode number to waste type for each accepted entry; only the keys are read, to refuse a
     * barcode that was already added.
     */
    private HashMap<String, String> scannedBarcodes;

    public BarcodeActivity() {
        scannedData = new ArrayList<>();
        scannedBarcodes = new HashMap<>();
    }

    @Override
    public final void a(n result) {
        // The scanned EAN-13 text holds the company code, the barcode number and the waste type digit
        companyCode = result.a.substring(1, 5);
        // Worked example: for the text "1234567890125", companyCode is "2345", barcodeNumber is
        // "23456789012" (indices 1 to 11) and wasteType is "2", so the type digit is also the last
        // character of barcodeNumber. A text shorter than 12 characters makes substring throw.
        barcodeNumber = result.a.substring(1, 12);
        wasteType = result.a.substring(11, 12);

        // Only types 1 to 4 pass, so "0" and "5" to "9" show the toast and leave the views as they
        // were; a non-digit character would make Integer.valueOf throw NumberFormatException.
        if (Integer.valueOf(wasteType) > 4 || Integer.valueOf(wasteType) == 0) {
            Toast.makeText(this, "Invalid Waste Type", Toast.LENGTH_SHORT).show();
        } else {
            barcodeNumberText.setText("Barcode Number: " + barcodeNumber);
            wasteTypeText.setText("Waste Type: " + wasteType);

            // Continue stays disabled until OK stores this scan, so the next scan cannot be
            // started from Continue before then.
            continueButton.setEnabled(false);
            okButton.setEnabled(true);

            String color;
            // Type "4" falls to the default branch; SummaryAdapter gives type "3" a different
            // color from the one used here.
            switch (wasteType) {
                case "1":
                    color = "#FF9800";
                    break;
                case "2":
                    color = "#FF5252";
                    break;
                case "3":
                    color = "#FFFFFF";
                    break;
                default:
                    color = "#2980B9";
            }

            // The color is applied according to the background's drawable class; a null background
            // or any other class leaves the marker unchanged.
            Drawable drawable = wasteColorView.getBackground();
            if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor(color));
            } else if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(Color.parseColor(color));
            } else if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(Color.parseColor(color));
            }

            rescanButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            wasteColorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);

        scannerView = findViewById(R.id.view_qr_decode);
        wasteColorView = findViewById(R.id.image_waste_color);
        barcodeNumberText = findViewById(R.id.text_barcode_number);
        wasteTypeText = findViewById(R.id.text_waste_type);

        rescanButton = findViewById(R.id.button_rescan);

        weightInput = findViewById(R.id.input_bag_weight);
        okButton = findViewById(R.id.button_ok);

        endScanButton = findViewById(R.id.button_end_scan);
        continueButton = findViewById(R.id.button_continue_scan);

        actionLayout = findViewById(R.id.layout_action);

        d().a().a("Scan Barcodes");

        scannerView.setFormats(Collections.singletonList(com.a.b.a_2.EAN_13));

        // Rescan drops the typed weight and hides the actions without touching scannedData, then
        // passes this activity to scannerView.a.
        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightInput.getText().clear();
                actionLayout.setVisibility(View.INVISIBLE);
                scannerView.a(BarcodeActivity.this);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-weight check runs before the duplicate test, and the weight is stored
                // exactly as typed, with no numeric check. Duplicates are keyed on barcodeNumber
                // alone, so the same number scanned with another type is still refused.
                if (weightInput.getText().toString().isEmpty()) {
                    Toast.makeText(BarcodeActivity.this, "Please enter the weight.", Toast.LENGTH_SHORT).show();
                } else if (scannedBarcodes.containsKey(barcodeNumber)) {
                    Toast.makeText(BarcodeActivity.this, "You have already scanned this barcode.", Toast.LENGTH_SHORT).show();
                } else {
                    // Both collections are updated together, which keeps the keys of
                    // scannedBarcodes equal to the barcode numbers in scannedData.
                    scannedBarcodes.put(barcodeNumber, wasteType);
                    scannedData.add(new Data(wasteType, barcodeNumber, weightInput.getText().toString()));
                    weightInput.getText().clear();
                    // Disabling OK stops the same scan from being added twice; Continue becomes
                    // the way on to the next scan.
                    okButton.setEnabled(false);
                    rescanButton.setVisibility(View.INVISIBLE);
                    continueButton.setEnabled(true);
                    Toast.makeText(BarcodeActivity.this, "Data added", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Continue also hides the color marker, which a(n) makes visible again on the next valid
        // scan.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionLayout.setVisibility(View.INVISIBLE);
                wasteColorView.setVisibility(View.INVISIBLE);
                scannerView.a(BarcodeActivity.this);
            }
        });

        endScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished here, so coming back to it keeps scannedData and
                // scannedBarcodes.
                Intent summaryIntent = new Intent(BarcodeActivity.this, SummaryActivity.class);
                summaryIntent.putExtra("data", scannedData);
                startActivity(summaryIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_barcode_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            // The Yes listener logs out; No only dismisses the dialog.
            new android.support.v7.app.b_2.a_2(BarcodeActivity.this)
                    .a("Do you want to logout?")
                    .a("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Session session = Session.instance;
                            // clear() removes every stored key, including IsLoggedIn and the user
                            // fields, so SplashActivity opens LoginActivity on the next launch;
                            // commit() writes this synchronously before the screen switch.
                            session.editor.clear();
                            session.editor.commit();

                            startActivity(new Intent(BarcodeActivity.this, LoginActivity.class));
                            // finish() takes this activity off the back stack once the user is
                            // logged out.
                            finish();
                        }
                    })
                    .b("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .b();
        } else if (id == R.id.action_summary) {
            startActivity(new Intent(BarcodeActivity.this, PartyInfoActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stop the preview, release the camera and quit the camera thread
        if (scannerView.a != null) {
            scannerView.b.c();
            scannerView.b.a(null, null);
            scannerView.a.a.release();
            // Setting this to null makes the block a no-op if onPause runs again before a new
            // start.
            scannerView.a = null;
        }
        // Setting c_3 to null after quit() is what makes the null check in onResume build a new
        // thread instead of reusing the quit one.
        if (scannerView.c_3 != null) {
            scannerView.c_3.quit();
            scannerView.c_3 = null;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        HashMap<String, String> userMap = Session.instance.getUserInfo();
        // Only the user type "party" shows the summary item; for any other type the item keeps the
        // visibility set in the menu resource.
        if (userMap.get("user_type").equals("party")) {
            menu.findItem(R.id.action_summary).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity, which implements ZXingScannerView.a_2, with the scanner view
        // before the camera thread is started.
        scannerView.setResultHandler(this);

        // Use the first back-facing camera, else the last camera found (-1 when there is none)
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int defaultCameraId = -1;
        int cameraId = 0;
        // Example: with camera 0 front-facing and camera 1 back-facing, the loop stops at 1; with
        // a single front camera 0, the loop ends and falls back to defaultCameraId 0; with no
        // cameras, the result is -1.
        while (true) {
            if (cameraId >= numberOfCameras) {
                cameraId = defaultCameraId;
                break;
            }
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
            defaultCameraId = cameraId;
            cameraId++;
        }

        // Open the camera on the scanner's camera thread
        if (scannerView.c_3 == null) {
            scannerView.c_3 = new me.dm7.barcodescanner.a.b_2(scannerView);
        }
        me.dm7.barcodescanner.a.b_2 cameraThread = scannerView.c_3;
        // The Runnable is posted to the thread's looper, so its work runs on that thread and not
        // on the UI thread.
        new Handler(cameraThread.getLooper()).post(new b_2$1(cameraThread, cameraId));
    }
}
