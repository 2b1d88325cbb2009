/*
 * Shows a full-screen camera, writes each snapshot as a JPEG in the root of external storage,
 * previews it over the camera, and returns it with location and time metadata to the activity that
 * started it. onCreate wires the picture listener and starts a last-location lookup. That lookup
 * sets the coordinate text on the main thread and reverse-geocodes an address on a background
 * thread. The picture callback fills fileSaved and shows rlPreview, retake clears both, and the
 * save button reads fileSaved and lastKnownLocation, so saving follows a written picture.
 */
package com.solmetia.redquanta.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.models.FileMeta;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraActivity extends BaseActivity implements View.OnClickListener {
    CameraView camera;
    ImageView ivCamera;
    TextView txtDate, txtAddress, txtLatLng;
    RelativeLayout rlPreview;
    /**
     * Last file the camera callback wrote; null before any picture and after retake, and the save
     * branch calls methods on it.
     */
    File fileSaved;
    /**
     * Set by the location callback even when the fix is null, so it stays null without a fix or
     * before the lookup finishes; save then leaves the coordinates out of the metadata.
     */
    Location lastKnownLocation;
    private FusedLocationProviderClient fusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoTitleAppTheme);
        // requestWindowFeature has to run before setContentView adds content, otherwise the
        // platform throws, which is why the window setup precedes the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        camera = findViewById(R.id.camera);
        ivCamera = findViewById(R.id.iv_camera);
        txtDate = findViewById(R.id.tv_date);
        txtAddress = findViewById(R.id.tv_address);
        txtLatLng = findViewById(R.id.tv_latlng);
        rlPreview = findViewById(R.id.rl_preview);
        findViewById(R.id.btn_retake).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        // The overlay date is formatted once, at creation, with the default locale, e.g. a short
        // day name, a 12-hour clock and an AM/PM marker.
        SimpleDateFormat formatter = new SimpleDateFormat("E, dd MMM yyyy hh:mm:ss a");
        txtDate.setText(formatter.format(new Date()));


        // Tying the camera to this activity's lifecycle lets the library open and close it on
        // resume and pause without explicit calls here.
        camera.setLifecycleOwner(this);
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // A Picture was taken!
                Log.i("Pic Taken", "Pic Taken");
                // Names have second resolution and a 24-hour clock, so 01:05:09 and 13:05:09 on the
                // same day map to ddMMyyyy010509.jpg and ddMMyyyy130509.jpg.
                String date = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());

                File file = new File(Environment.getExternalStorageDirectory() + File.separator + date + ".jpg");
                // onFileReady receives null when the write fails; then nothing is previewed and
                // fileSaved keeps its previous value.
                result.toFile(file, new FileCallback() {
                    @Override
                    public void onFileReady(@Nullable File writtenFile) {
                        if(writtenFile!=null){
                            try {
                                // Also registers a copy with the media store; a failure there is
                                // only logged, and the preview still appears.
                                MediaStore.Images.Media.insertImage(getContentResolver(),
                                        writtenFile.getAbsolutePath(), writtenFile.getName(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The preview loads the written file, not the in-memory result, so it
                            // shows exactly what will be returned.
                            application.picasso.load(writtenFile).into(ivCamera);
                            fileSaved = writtenFile;
                            rlPreview.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        });


        // getLastLocation returns a cached fix without requesting a new one; binding the listener
        // to this activity stops callbacks once the activity stops.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        lastKnownLocation = location;
                        // Got last known location. In some rare situations this can be null.
                        if (lastKnownLocation == null) {
                            return;
                        }

                        // Returning here also skips the coordinate text below, so without a
                        // geocoder neither line is filled.
                        if (!Geocoder.isPresent()) {
                            Toast.makeText(CameraActivity.this,
                                    "No Geocoder Available",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        txtLatLng.setText("Lat = " + location.getLatitude() + "  Long = " + location.getLongitude());

                        // getFromLocation blocks on I/O, so it runs on AsyncTask's background
                        // executor, and the text is posted back with runOnUiThread because views
                        // may only change on the main thread.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                Geocoder geocoder = new Geocoder(CameraActivity.this, Locale.getDefault());
                                List<Address> addresses = null;
                                try {
                                    // Asks for at most one address; an exception leaves addresses
                                    // null, so the address text stays unchanged.
                                    addresses = geocoder.getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (addresses != null && addresses.size() != 0) {

                                    Address returnedAddress = addresses.get(0);
                                    final ArrayList<String> strReturnedAddress = new ArrayList<String>();
                                    // getMaxAddressLineIndex is the last valid index, hence <=; it
                                    // is -1 for an address with no lines, which leaves the list
                                    // empty.
                                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                        strReturnedAddress.add(returnedAddress.getAddressLine(i));
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            txtAddress.setText(TextUtils.join(System.getProperty("line.separator"), strReturnedAddress));
                                        }
                                    });
                                }
                            }
                        });
                    }
                });

    }

    public void takePicture(View view)
    {
        // Captures a snapshot of the preview stream; the result arrives in onPictureTaken.
        camera.takePictureSnapshot();
    }

    public void toggleCamera(View view) {
        // Switching is refused while a picture or video is in progress.
        if (camera.isTakingPicture()
                || camera.isTakingVideo()) return;
        // toggleFacing returns the new facing, which decides the toast.
        switch (camera.toggleFacing()) {
            case BACK:
                Toast.makeText(CameraActivity.this, "Switched to back camera!", Toast.LENGTH_LONG).show();
                break;

            case FRONT:
                Toast.makeText(CameraActivity.this, "Switched to front camera!", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retake:
                // Dropping the file reference and hiding the preview returns to the live camera;
                // the file already written stays on storage.
                fileSaved = null;
                rlPreview.setVisibility(View.GONE);
                break;
            case R.id.btn_save:
                // The metadata is stored through saveStringSp under the file name, e.g.
                // 010203.jpg-style names from the camera callback, and the same JSON plus the
                // absolute path go back in the result.
                FileMeta fileMeta = new FileMeta();
                if(lastKnownLocation!=null){
                    // String concatenation turns the double into text, e.g. 12.5 becomes "12.5".
                    fileMeta.setLat(lastKnownLocation.getLatitude()+"");
                    fileMeta.setLng(lastKnownLocation.getLongitude()+"");
                }
                // Milliseconds since the epoch as a decimal string, taken at save time rather than
                // capture time.
                fileMeta.setTimestamp((new Date()).getTime()+"");
                fileMeta.setMimeType("image/jpg");
                Log.i("filepath", "filepath="+fileSaved.getName());
                application.saveStringSp(fileSaved.getName(), new Gson().toJson(fileMeta));

                Intent resultIntent = new Intent();
                resultIntent.putExtra("file_path", fileSaved.getAbsolutePath());
                resultIntent.putExtra("file_meta", new Gson().toJson(fileMeta));
                // The result has to be set before finish so the caller receives it.
                setResult(Activity.RESULT_OK,resultIntent);
                finish();
                break;
            default:
                break;
        }
    }
}
