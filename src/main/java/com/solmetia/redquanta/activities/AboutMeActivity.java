/*
 * Loads the user's "about me" profile section from the REST service and fills spinners for marital
 * status, children, ID document and languages. It shows the stored ID document and PAN either as
 * locked details or as clickable pictures for a new upload. Pictures come from the gallery or the
 * camera through onActivityResult, which stores one file path per upload type. Saving chains the
 * requests: a pending PAN picture is uploaded first, then a pending document picture, then the
 * form fields in save(). Each step runs only after the one before returns status 1. getData must
 * have finished before language picks or a save can use dpAboutMeResponse and the adapters.
 */
package com.solmetia.redquanta.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.InfoDialog;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.models.IndiaProfile.Choice;
import com.solmetia.redquanta.models.IndiaProfile.DpAboutMeResponse;
import com.solmetia.redquanta.models.PostProfileResponse;
import com.solmetia.redquanta.utils.RQImageUtils;
import com.solmetia.redquanta.utils.RQUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {


    Spinner spMaritalStatus, spChildren, spDocument, spLanguage;
    LinearLayout llLanguages, llChildren, llDocument;
    EditText etDocumentNo, etPanNo;
    ImageView ivDocument, ivPan;
    TextView txtUpload, txtPanUpload, txtDocStatus, txtPanStatus;
    DpAboutMeResponse dpAboutMeResponse;
    /**
     * Maps each language choice id, as text, to its Choice from the response's language list. It
     * is built in getData and used by addLanguageView to turn stored answer ids and spinner picks
     * into the same Choice objects.
     */
    HashMap<String, Choice> languageMap = new HashMap<>();
    /**
     * Values of uploadType, telling onActivityResult whether a picked or captured picture belongs
     * to the ID document or to the PAN.
     */
    private static final int TYPE_DOCUMENT = 0;
    private static final int TYPE_PAN = 1;
    ArrayAdapterGt<Choice> maritalAdapter, childrenAdapter, documentAdapter, languageAdapter;
    /**
     * Languages currently shown as rows in llLanguages, in the order they were added. The spinner
     * listener caps the list at four, and save joins their ids into a comma list.
     */
    ArrayList<Choice> selectedLanguages = new ArrayList<>();
    /**
     * date holds the camera file's timestamp name so that onActivityResult can rebuild the same
     * path. A non-null selectedImagePath or selectedImagePathPan means a picture is waiting to be
     * uploaded on save.
     */
    String date, selectedImagePath, selectedImagePathPan;
    Bitmap bitmap;
    /**
     * Set by a click on ivDocument or ivPan just before imageDialog opens, and read when the
     * picture result arrives.
     */
    private int uploadType = TYPE_DOCUMENT;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_me);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.about_me));

        spMaritalStatus = (Spinner) findViewById(R.id.sp_marital_status);
        spChildren = (Spinner) findViewById(R.id.sp_children);
        spDocument = (Spinner) findViewById(R.id.sp_document);
        spLanguage = (Spinner) findViewById(R.id.sp_language);
        llLanguages = (LinearLayout) findViewById(R.id.ll_languages);
        llChildren = (LinearLayout) findViewById(R.id.ll_children);
        llDocument = (LinearLayout) findViewById(R.id.ll_document);
        etDocumentNo = (EditText) findViewById(R.id.et_document);
        etPanNo = (EditText) findViewById(R.id.et_pan);

        ivDocument = (ImageView) findViewById(R.id.iv_document);
        ivPan = (ImageView) findViewById(R.id.iv_pan);
        txtUpload = (TextView) findViewById(R.id.txt_upload);
        txtPanUpload = (TextView) findViewById(R.id.txt_pan_upload);
        txtDocStatus = (TextView) findViewById(R.id.txt_doc_status);
        txtPanStatus = (TextView) findViewById(R.id.txt_pan_status);

        findViewById(R.id.btn_save).setOnClickListener(this);

        // When the chosen marital status has a sub-section with choices, the children spinner is
        // refilled from them and the row is shown. Otherwise the row is hidden, which also keeps
        // "children" out of the map that save builds.
        spMaritalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                if (maritalAdapter.getItem(position).getSubSectionObject() != null && maritalAdapter.getItem(position).getSubSectionObject().getChoices() != null) {

                    llChildren.setVisibility(View.VISIBLE);
                    childrenAdapter = new ArrayAdapterGt<>(AboutMeActivity.this, android.R.layout.simple_spinner_item,
                            maritalAdapter.getItem(position).getSubSectionObject().getChoices());
                    childrenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spChildren.setAdapter(childrenAdapter);
                    // i tracks the spinner position. Each choice whose id text matches the
                    // sub-section answer, ignoring case, moves the selection there, so if several
                    // match, the last one wins.
                    int i = 0;
                    for (final Choice choice : maritalAdapter.getItem(position).getSubSectionObject().getChoices()) {
                        if (maritalAdapter.getItem(position).getSubSectionObject().getAnswer().equalsIgnoreCase("" + choice.getId())) {
                            spChildren.setSelection(i);
                        }
                        i++;
                    }
                } else {
                    llChildren.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        // Only the first entry of the document list hides the row that holds the number and
        // picture fields; any other entry shows it.
        spDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (position == 0) {
                    llDocument.setVisibility(View.GONE);
                } else {
                    llDocument.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                // Position 0 is the "select language" entry that getData inserts, so it is
                // ignored. After any real pick the spinner returns to 0, so the placeholder shows
                // again and the same language can be picked again.
                if (position > 0) {

                    // At most four languages: with four rows already present, a fifth pick only
                    // shows an info dialog.
                    if (selectedLanguages.size() < 4) {
                        boolean isSelected = false;
                        for (final Choice choice : selectedLanguages) {
                            // Comparing by reference works here because selectedLanguages holds
                            // the objects taken from languageMap, and those come from this same
                            // choices list.
                            if (choice == dpAboutMeResponse.getLanguage().getChoices().get(position)) {
                                isSelected = true;
                            }
                        }
                        if (isSelected) {
                            new InfoDialog(AboutMeActivity.this, getString(R.string.language_already_added));
                        } else {
                            // The id is passed as text because languageMap is keyed by the id's
                            // string form.
                            addLanguageView(dpAboutMeResponse.getLanguage().getChoices().get(position).getId() + "");
                        }
                    } else {
                        new InfoDialog(AboutMeActivity.this, getString(R.string.maximum_languages));
                    }
                    spLanguage.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        getData();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The Up arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress dialog and fetches the section. Only a successful response with status 1
     * fills the spinners and fields. Any other response just dismisses the dialog, and a network
     * failure prints the stack trace and dismisses it.
     */
    private void getData() {
        showProgressDialog();
        restService.dpAboutMe().enqueue(new Callback<DpAboutMeResponse>() {

            @Override
            public void onResponse(final Call<DpAboutMeResponse> call, final Response<DpAboutMeResponse> response) {
                // UI updates are skipped when the activity is already finishing.
                if (!isFinishing()) {
                    {
                        dismissProgressDialog();
                        if (response.isSuccessful() && response.body().getStatus() == 1) {
                            dpAboutMeResponse = response.body();
                            maritalAdapter = new ArrayAdapterGt<>(AboutMeActivity.this, android.R.layout.simple_spinner_item, dpAboutMeResponse.getMaritalStatus().getChoices());
                            maritalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spMaritalStatus.setAdapter(maritalAdapter);

                            // Preselects the choice whose id equals the stored answer. That
                            // selection fires the marital listener, which fills the children
                            // spinner.
                            for (final Choice choice : dpAboutMeResponse.getMaritalStatus().getChoices()) {
                                if (dpAboutMeResponse.getMaritalStatus().getAnswer() == choice.getId()) {
                                    spMaritalStatus.setSelection(maritalAdapter.getPosition(choice));
                                }
                            }

                            documentAdapter = new ArrayAdapterGt<>(AboutMeActivity.this, android.R.layout.simple_spinner_item, dpAboutMeResponse.getIdProofArray().getChoices());
                            documentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spDocument.setAdapter(documentAdapter);

                            // The document answer is compared as text, ignoring case, against each
                            // choice id.
                            for (final Choice choice : dpAboutMeResponse.getIdProofArray().getChoices()) {
                                if (dpAboutMeResponse.getIdProofArray().getAnswer().equalsIgnoreCase("" + choice.getId())) {
                                    spDocument.setSelection(documentAdapter.getPosition(choice));
                                }
                            }

                            // A status other than "Decline" (in any letter case) together with a
                            // non-empty number locks the document. The spinner and number are
                            // disabled, the stored picture is loaded from its URL, the upload hint
                            // is hidden, and the server message is shown. No click listener is set
                            // in this branch, so a new picture cannot be picked. A declined or
                            // missing document stays editable, and its picture becomes clickable.
                            if (dpAboutMeResponse.getIdProofArray().getDocumentStatus() != null
                                    && dpAboutMeResponse.getIdProofArray().getDocumentNumber() != null
                                    && !dpAboutMeResponse.getIdProofArray().getDocumentStatus().equalsIgnoreCase("Decline")
                                    && dpAboutMeResponse.getIdProofArray().getDocumentNumber().length() > 0) {
                                spDocument.setEnabled(false);
                                RQUtil.setText(dpAboutMeResponse.getIdProofArray().getDocumentNumber(), etDocumentNo, AboutMeActivity.this);
                                etDocumentNo.setEnabled(false);
                                RedquantaApplication.getInstance().picasso.load(dpAboutMeResponse.getIdProofArray().getDocumentUrl()).into(ivDocument);
                                txtUpload.setVisibility(View.GONE);
                                RQUtil.setText(dpAboutMeResponse.getIdProofArray().getMessage(), txtDocStatus, AboutMeActivity.this);
                            } else {
                                spDocument.setEnabled(true);
                                etDocumentNo.setEnabled(true);
                                ivDocument.setVisibility(View.VISIBLE);
                                txtUpload.setVisibility(View.VISIBLE);
                                txtDocStatus.setVisibility(View.GONE);
                                ivDocument.setOnClickListener(AboutMeActivity.this);
                            }

                            // PanStatus

                            if (dpAboutMeResponse.getPanDetails().getPanAdminStatus() != null
                                    && !dpAboutMeResponse.getPanDetails().getPanAdminStatus().equalsIgnoreCase("Decline")
                                    && dpAboutMeResponse.getPanDetails().getPanNo().length() > 0) {
                                // The PAN follows the same rule as the document: a non-Decline
                                // status with a non-empty number shows the stored number, picture
                                // and message read-only. Otherwise the field stays editable and
                                // ivPan opens the picture dialog.
                                RQUtil.setText(dpAboutMeResponse.getPanDetails().getPanNo(), etPanNo, AboutMeActivity.this);
                                etPanNo.setEnabled(false);
                                RedquantaApplication.getInstance().picasso.load(dpAboutMeResponse.getPanDetails().getPanImageUrl()).into(ivPan);
                                txtPanUpload.setVisibility(View.GONE);
                                RQUtil.setText(dpAboutMeResponse.getPanDetails().getMessage(), txtPanStatus, AboutMeActivity.this);
                            } else {
                                etPanNo.setEnabled(true);
                                ivPan.setVisibility(View.VISIBLE);
                                txtPanUpload.setVisibility(View.VISIBLE);
                                txtPanStatus.setVisibility(View.GONE);
                                ivPan.setOnClickListener(AboutMeActivity.this);
                            }

                            // The placeholder is inserted into the response's own list at index 0.
                            // The spinner positions used by the language listener therefore index
                            // that same list.
                            dpAboutMeResponse.getLanguage().getChoices().add(0, new Choice(getString(R.string.select_language)));
                            languageAdapter = new ArrayAdapterGt<>(AboutMeActivity.this, android.R.layout.simple_spinner_item, dpAboutMeResponse.getLanguage().getChoices());
                            languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLanguage.setAdapter(languageAdapter);

                            llLanguages.removeAllViews();
                            // The stored answer is a comma list of ids, so "3,7" adds two rows. An
                            // empty answer splits into one empty string, which the length check
                            // below skips.
                            final String languageIds[] = dpAboutMeResponse.getLanguage().getAnswer().split(",");

                            // The map must be complete before the loop below, because
                            // addLanguageView looks every id up in it. Entries with a null id are
                            // left out of the map.
                            for (final Choice choice : dpAboutMeResponse.getLanguage().getChoices()) {
                                if (choice.getId() != null) {
                                    languageMap.put(choice.getId().toString(), choice);
                                }
                            }
                            for (final String languageId : languageIds) {
                                if (languageId.length() > 0) {
                                    addLanguageView(languageId);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(final Call<DpAboutMeResponse> call, final Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
            }
        });

    }

    /**
     * Inflates one language row, records its Choice in selectedLanguages, and shows the choice's
     * value. Tapping the row removes both the view and that same Choice, because the click handler
     * looks up the same id in languageMap.
     */
    private void addLanguageView(final String languageId) {
        final View view = getLayoutInflater().inflate(R.layout.row_language, null);
        final TextView txtLanguage = (TextView) view.findViewById(R.id.txt_language);
        selectedLanguages.add(languageMap.get(languageId));
        RQUtil.setText(languageMap.get(languageId).getValue(), txtLanguage, this);
        llLanguages.addView(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                {
                    llLanguages.removeView(v);
                    selectedLanguages.remove(languageMap.get(languageId));
                }
            }
        });
    }

    /**
     * Asks whether to take the picture from the gallery (positive button) or the camera (negative
     * button). The result returns to onActivityResult under GALLERY_PICTURE or CAMERA_REQUEST, and
     * uploadType decides which field it fills.
     */
    private void imageDialog() {

        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(getString(R.string.set_picture_question));
        adb.setPositiveButton(getString(R.string.gallery), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                final Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, GALLERY_PICTURE);
            }
        });
        adb.setNegativeButton(getString(R.string.camera), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The timestamp names the photo file in the external storage root. Keeping it in
                // date lets onActivityResult find the file the camera wrote.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyhhmmss", Locale.getDefault());
                date = dateFormat.format(Calendar.getInstance().getTime());
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                final File f = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + date + ".jpg");
                // FileProvider turns the file into a content URI under this authority. The
                // authority must match a provider declared by the app, and the camera app writes
                // the full-size photo to that URI.
                final Uri outputFileUri = FileProvider.getUriForFile(AboutMeActivity.this, "com.solmetia.redquanta.provider", f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });

        adb.show();
    }

    /**
     * The request codes tell camera and gallery results apart in onActivityResult.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every document result, including a cancelled one, clears the document path. A PAN pick
        // keeps it, and selectedImagePathPan is not cleared here.
        bitmap = null;
        if (uploadType == TYPE_DOCUMENT) {
            selectedImagePath = null;
        }

        // Camera result: the rebuilt file path is stored for the current upload type. The photo is
        // decoded, rotated upright and shown in the matching image view.
        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                final File f = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + date + ".jpg");
                if (uploadType == TYPE_DOCUMENT) {
                    selectedImagePath = f.getAbsolutePath();
                } else {
                    selectedImagePathPan = f.getAbsolutePath();
                }
                // The decode is sampled down to ivDocument's current size, and that size is used
                // for a PAN photo too.
                bitmap = RQImageUtils.decodeSampledBitmapFromFile(f.getAbsolutePath(), ivDocument.getWidth(), ivDocument.getHeight());
                final Matrix matrix = new Matrix();
                // The orientation read from the file is applied as degrees of rotation.
                // createBitmap with filtering on produces the rotated copy that is displayed.
                matrix.postRotate(RQImageUtils.getImageOrientation(f.getAbsolutePath()));
                final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                if (uploadType == TYPE_DOCUMENT) {
                    ivDocument.setImageBitmap(rotatedBitmap);
                } else {
                    ivPan.setImageBitmap(rotatedBitmap);
                }
            }

        } else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {
            // A gallery result without data only shows a "cancelled" toast.
            if (data != null) {

                final Uri selectedImage = data.getData();

                // Asks the media provider for the DATA column, which holds the picked picture's
                // file path.
                final String[] filePath = {MediaStore.Images.Media.DATA};

                final Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);

                String path = null;
                if (c != null) {
                    final int columnIndex = c.getColumnIndex(filePath[0]);
                    if (c.moveToFirst() && columnIndex != -1) {
                        path = c.getString(columnIndex);
                    }
                    c.close();
                }
                // Without a file path (no DATA column, or an empty or missing cursor) the picked
                // content is copied into the cache.
                if (path == null) path = RQImageUtils.copyToCache(this, selectedImage);
                // Gallery pictures are decoded at full size, without the sampling used for camera
                // photos.
                if (uploadType == TYPE_DOCUMENT) {
                    selectedImagePath = path;
                    bitmap = BitmapFactory.decodeFile(selectedImagePath);
                    ivDocument.setImageBitmap(bitmap);
                } else {
                    selectedImagePathPan = path;
                    bitmap = BitmapFactory.decodeFile(selectedImagePathPan);
                    ivPan.setImageBitmap(bitmap);
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Dispatches the save button and the two picture views, the only views registered with
        // this listener.
        switch (v.getId()) {
            case R.id.btn_save:

                // The progress dialog opens once here and is closed by whichever step ends the
                // chain. With both pictures picked, the calls run uploadPanImage, then
                // uploadDocumentImage, then save. With only the document picked, they run
                // uploadDocumentImage, then save. With neither picked, only save runs.
                showProgressDialog();
                if (selectedImagePathPan != null) {
                    uploadPanImage();
                } else if (selectedImagePath != null) {
                    uploadDocumentImage();
                } else {
                    save();
                }
                break;

            case R.id.iv_document:
                // uploadType is recorded before the dialog opens, so the result fills the field
                // that was tapped.
                uploadType = TYPE_DOCUMENT;
                imageDialog();
                break;

            case R.id.iv_pan:
                uploadType = TYPE_PAN;
                imageDialog();
                break;
        }
    }

    /**
     * Sends the chosen document type id and number as text parts, plus the picture as the "file"
     * part, for section "2". Status 1 continues to save. Any other response or a failure closes
     * the dialog and stops, so the form fields are not saved.
     */
    private void uploadDocumentImage() {
        final File file = new File(selectedImagePath);
        final HashMap<String, RequestBody> map = new HashMap<>();
        // The spinner's selected item is cast to Choice, and its id is sent as text.
        map.put("documentRequestType", RequestBody.create(null, "" + ((Choice) spDocument.getSelectedItem()).getId()));
        map.put("documentNumber", RequestBody.create(null, etDocumentNo.getText().toString()));

        final RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RedquantaApplication.getInstance().getRestClient().postProfileDetailsImage(map, body, "" + 2).enqueue(new Callback<PostProfileResponse>() {

            @Override
            public void onResponse(final Call<PostProfileResponse> call, final Response<PostProfileResponse> response) {
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    save();
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(final Call<PostProfileResponse> call, final Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the PAN number plus the picture as the "panImage" part, for section "2". On status 1
     * it continues with the document upload if a document picture is pending, otherwise with save.
     */
    private void uploadPanImage() {
        final File file = new File(selectedImagePathPan);
        final HashMap<String, RequestBody> map = new HashMap<>();
        map.put("panNumber", RequestBody.create(null, etPanNo.getText().toString()));

        final RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        final MultipartBody.Part body = MultipartBody.Part.createFormData("panImage", file.getName(), requestFile);
        RedquantaApplication.getInstance().getRestClient().postProfileDetailsImage(map, body, "" + 2).enqueue(new Callback<PostProfileResponse>() {

            @Override
            public void onResponse(final Call<PostProfileResponse> call, final Response<PostProfileResponse> response) {
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    if (selectedImagePath != null) {
                        uploadDocumentImage();
                    } else {
                        save();
                    }
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(final Call<PostProfileResponse> call, final Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Builds the form map from children, languages and marital status and posts it for section
     * "2". Any exception while building the map or queueing the call closes the dialog and shows
     * the general error.
     */
    private void save() {
        try {
            final HashMap<String, String> hashMap = new HashMap<>();
            // Children is sent only when the children row shows and its spinner has a selected
            // item, which needs an adapter to have been set on it.
            if (llChildren.getVisibility() == View.VISIBLE && spChildren.getSelectedItem() != null) {
                hashMap.put("children", "" + ((Choice) spChildren.getSelectedItem()).getId());
            }
            // Joins the language ids with commas: ids 3 and 7 give "3,7". With no languages
            // selected, an empty string is still sent.
            String ids = "";
            for (final Choice choice : selectedLanguages) {
                if (ids.length() == 0) {
                    ids += choice.getId();
                } else {
                    ids += ("," + choice.getId());
                }
            }

            hashMap.put("selectedLanguage", ids);
            // The marital spinner's selected item is cast to Choice; if it has none, the catch
            // below handles the resulting exception.
            hashMap.put("maritalStatus", "" + ((Choice) spMaritalStatus.getSelectedItem()).getId());

            restService.saveProfileDetails(hashMap, "2").enqueue(new Callback<PostProfileResponse>() {

                @Override
                public void onResponse(final Call<PostProfileResponse> call, final Response<PostProfileResponse> response) {
                    // The dialog closes before the status check. A response that is not status 1
                    // shows nothing, and the screen stays as it was.
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body().getStatus() == 1) {
                        // After a successful save the document section is locked the same way as
                        // for an already-submitted document, and its uploaded picture is not sent
                        // again.
                        setResult(RESULT_OK);
                        new SuccessDialog(AboutMeActivity.this, getString(R.string.am_updated_success));
                        // The same locked state that getData uses for an already-submitted
                        // document.
                        spDocument.setEnabled(false);
                        etDocumentNo.setEnabled(false);
                        ivDocument.setVisibility(View.GONE);
                        txtUpload.setVisibility(View.GONE);
                        txtDocStatus.setText("");
                        selectedImagePath = null;
                    }
                }

                @Override
                public void onFailure(final Call<PostProfileResponse> call, final Throwable t) {
                    dismissProgressDialog();
                }
            });
        } catch (final Exception e) {
            dismissProgressDialog();
            new FailureDialog(this, getString(R.string.general_error));
        }
    }
}
