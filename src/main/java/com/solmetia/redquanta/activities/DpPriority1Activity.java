/*
 * Collects an identity document (type, number and photo) and an annual-income choice, then uploads
 * them in one multipart request. Both choice lists come from a Priority1 object passed as JSON in
 * the "data" extra. The photo comes from the gallery or the camera app, chosen in a dialog, and
 * onActivityResult turns either result into selectedImagePath plus a preview. The camera path
 * needs the date field to name the same file before and after the camera runs, so it is kept in
 * the instance state. save runs only after the button checks every input, and the activity
 * finishes once the server reports status 1.
 */
package com.solmetia.redquanta.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.dynamicprofile.Choice;
import com.solmetia.redquanta.models.dynamicprofile.Priority1;
import com.solmetia.redquanta.utils.RQImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DpPriority1Activity extends BaseActivity implements View.OnClickListener{
    Priority1 priority1;
    /**
     * Nothing in this class assigns these after initialisation, so both sections are set up in
     * onCreate.
     */
    boolean showIncome = true,showDocument = true;
    Spinner spDocument, spAnnualIncome;
    ImageView ivDocument;
    EditText etDocumentNo;
    ArrayAdapterGt<Choice> incomeAdapter, documentAdapter;
    View llDocument, llIncome;
    Bitmap bitmap;
    /**
     * date is the timestamp name of the camera file; selectedImagePath is the file to upload and
     * null until an image is chosen.
     */
    String selectedImagePath, date;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_priority1);
        // Kept across a rebuild while the camera app is open, so decodeBitmap finds the photo.
        if (savedInstanceState != null) date = savedInstanceState.getString("date");
        // Parsed before the views are built because both adapters take their choices from it.
        priority1 = new Gson().fromJson(getIntent().getStringExtra("data"), Priority1.class);
        llDocument = findViewById(R.id.ll_document);
        llIncome = findViewById(R.id.ll_income);
        if(!showDocument) llDocument.setVisibility(View.GONE);
        else {
            spDocument = findViewById(R.id.sp_document);
            etDocumentNo = findViewById(R.id.et_document);
            ivDocument = findViewById(R.id.iv_document);
            documentAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, priority1.getIdProofArray().getChoices());
            documentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spDocument.setAdapter(documentAdapter);
            ivDocument.setOnClickListener(this);
        }

        if(!showIncome) llIncome.setVisibility(View.GONE);
        else{
            spAnnualIncome = findViewById(R.id.sp_annual_income);
            incomeAdapter = new ArrayAdapterGt<>(this, android.R.layout.simple_spinner_item, priority1.getIncomeTypes().getChoices());
            incomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spAnnualIncome.setAdapter(incomeAdapter);
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("date", date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_document:
                imageDialog();
                break;
            case R.id.btn_save:
                // Position 0 is rejected, so the first choice of each list can't be submitted;
                // e.g. with choices [first, A, B] and A selected, getPosition gives 1 and passes.
                // The document number must be non-empty and an image must have been chosen.
                if(documentAdapter.getPosition((Choice) spDocument.getSelectedItem())>0 && incomeAdapter.getPosition((Choice) spAnnualIncome.getSelectedItem())>0
                        && etDocumentNo.getText().toString().length()>0 && selectedImagePath != null){
                    save();
                }
                else{
                    new FailureDialog(this, getString(R.string.error_fill_all_details));
                }
                break;
        }
    }

    private void imageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.set_picture_question));
        // The positive button opens the gallery and the negative button opens the camera.
        builder.setPositiveButton(getString(R.string.gallery),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, GALLERY_PICTURE);

                    }
                });

        builder.setNegativeButton(getString(R.string.camera),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The timestamp names the file the camera app will write; the result
                        // intent doesn't carry that path, so decodeBitmap rebuilds it from date.
                        date = new SimpleDateFormat("ddMMyyyyhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());

                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + date + ".jpg");
                        // The camera app receives a FileProvider content URI so it can write the
                        // file; getUriForFile throws if the authority has no provider or the file
                        // lies outside its configured paths.
                        i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(DpPriority1Activity.this, "com.solmetia.redquanta.provider", file));
                        startActivityForResult(i, CAMERA_REQUEST);
                    }
                });

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared only for a new image, so a cancelled pick keeps the earlier one that the preview
        // still shows.
        if (resultCode == Activity.RESULT_OK) {
            bitmap = null;
            selectedImagePath = null;
        }

        // With EXTRA_OUTPUT set, the photo is read from the known file, so the camera branch
        // doesn't look at data.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == CAMERA_REQUEST)) {
            decodeBitmap(resultCode);
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == GALLERY_PICTURE)) {

            if (data != null) {
                Uri pickedImage = data.getData();
                // Let's read picked image path using content resolver
                String[] filePath = {MediaStore.Images.Media.DATA};
                // The picked content URI is turned into a file path through the DATA column,
                // because save uploads from a File. Without a path there, the content is copied to
                // the cache.
                Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
                // query can return null, e.g. when the provider cannot be reached; the path then
                // stays null and the cache copy is used.
                if (cursor != null) {

                    // getColumnIndex returns -1 when the provider has no DATA column, so the path
                    // is read only when the column exists and a row is present.
                    if (cursor.moveToFirst() && cursor.getColumnIndex(filePath[0]) >= 0)
                        selectedImagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));

                    cursor.close();
                }
                if (selectedImagePath == null) selectedImagePath = RQImageUtils.copyToCache(this, pickedImage);

                // The gallery image is decoded at full size and without EXIF rotation, unlike the
                // camera path in decodeBitmap.
                bitmap = BitmapFactory.decodeFile(selectedImagePath);
                ivDocument.setImageBitmap(bitmap);
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Loads the captured photo, rotated to its EXIF orientation, into the document preview
    private void decodeBitmap(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // Rebuilds the same path the camera dialog built from date, so both must use the same
            // directory and naming.
            File file = new File(Environment.getExternalStorageDirectory() +
                    File.separator + date + ".jpg");
            selectedImagePath = file.getAbsolutePath();
            // The bitmap is downsampled to the preview's size (the full image while the preview has
            // no size yet). This only affects the preview; the upload uses the original file.
            bitmap = RQImageUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(), ivDocument.getWidth(), ivDocument.getHeight());
            Matrix matrix = new Matrix();
            // The matrix rotates by the angle getImageOrientation reads from the file, e.g. 90
            // turns a sideways capture upright; the filter flag smooths the rotated pixels.
            matrix.postRotate(RQImageUtils.getImageOrientation(file.getAbsolutePath()));
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            ivDocument.setImageBitmap(rotatedBitmap);
        }
    }

    private void save() {
        showProgressDialog();
        HashMap<String, RequestBody> map = new HashMap<>();
        // Text fields go as plain parts with no media type; modelName is always "1" here.
        map.put("modelName", RequestBody.create(null, "1"));
        // Choice ids are sent as their string form, taken from the items currently selected in the
        // spinners.
        map.put("income", RequestBody.create(null, ((Choice)spAnnualIncome.getSelectedItem()).getId()+""));

        File file = new File(selectedImagePath);

        map.put("documentRequestType", RequestBody.create(null, ((Choice)spDocument.getSelectedItem()).getId()+""));
        map.put("documentNumber", RequestBody.create(null, etDocumentNo.getText().toString()));

        // The file is sent with an image/png type whatever its real format, under the part name
        // "file" and its own file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        RedquantaApplication.getInstance().getRestClient().dynamicProfile(map,body,"1").enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dismissProgressDialog();
                // Only a successful HTTP status together with a body status of 1 closes the
                // screen; any other response just hides the progress dialog and leaves the form as
                // it was.
                if(response.isSuccessful() && response.body().getStatus()==1){
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                // A network or conversion failure keeps the form filled, so the user can press
                // save again.
                t.printStackTrace();
                dismissProgressDialog();
                new FailureDialog(DpPriority1Activity.this, getString(R.string.please_try_again));
            }
        });
    }
}
