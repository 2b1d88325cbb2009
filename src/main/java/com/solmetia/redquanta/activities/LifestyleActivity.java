/*
 * Loads the user's lifestyle profile from the server, shows it in radio groups, spinners and text
 * fields, and posts the edited answers back. onCreate binds the views and calls getData, whose
 * callback stores the response and hands it to setData, which builds every radio group through
 * setRadioGroup and every spinner through setSpinner. Saving starts in onClick: when
 * onActivityResult has left a picked or captured RC picture in selectedImagePath, uploadRcImage
 * sends it first and calls save only after that upload succeeds; otherwise save runs directly. The
 * progress dialog shown in onClick is dismissed by whichever callback ends that chain. The camera
 * path needs the date field written in imageDialog to still hold the same value when
 * onActivityResult rebuilds the file path.
 */
package com.solmetia.redquanta.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.SingleDaySelectorDialog;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.interfaces.DateInterface;
import com.solmetia.redquanta.models.IndiaProfile.Choice;
import com.solmetia.redquanta.models.IndiaProfile.DpLifestyleResponse;
import com.solmetia.redquanta.models.PostProfileResponse;
import com.solmetia.redquanta.utils.RQImageUtils;
import com.solmetia.redquanta.utils.RQUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for the lifestyle section of the profile; it also handles clicks on the save button, the
 * RC image and both travel date fields.
 */
public class LifestyleActivity extends BaseActivity implements View.OnClickListener {


    private RadioGroup rg4Wheeler, rg2Wheeler, rgLaptop, rgPhone;
    private LinearLayout ll4Wheeler, ll2Wheeler, llLaptop, llPhone;
    private Spinner sp4Wheeler, sp2Wheeler, spLaptop, spPhone, spInternationalTravel, spDomesticTravel;
    private EditText etLastDomesticDate, etLastDomesticPlace, etLastInternationalDate, etLastInternationalPlace, etGoodTime, etBrands, etIrritatingExperience, etHobbies;
    private ImageView ivRc;

    /**
     * Last image decoded in onActivityResult; cleared at the start of every result.
     */
    Bitmap bitmap;

    /**
     * Null until getData gets a response with status 1; setData reads it without null checks, so
     * it must run only after that.
     */
    private DpLifestyleResponse dpLifestyleResponse;

    /**
     * Request codes passed to startActivityForResult and compared again in onActivityResult to
     * tell camera results from gallery results.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;


    /**
     * Timestamp used as the camera file name; written when the camera option is chosen and read
     * again in onActivityResult to find the same file.
     */
    String date;

    /**
     * A non-null value means a new RC picture is waiting to be uploaded on save.
     */
    String selectedImagePath;

    private TextView txtRcStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lifestyle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.life_style));
        rg4Wheeler = findViewById(R.id.rg_4wheeler);
        rg2Wheeler = findViewById(R.id.rg_2wheeler);
        rgLaptop = findViewById(R.id.rg_laptop);
        rgPhone = findViewById(R.id.rg_smartphone);

        ll4Wheeler = findViewById(R.id.ll_4wheeler);
        ll2Wheeler = findViewById(R.id.ll_bike);
        llLaptop = findViewById(R.id.ll_laptop);
        llPhone = findViewById(R.id.ll_phone);

        sp4Wheeler = findViewById(R.id.sp_car_type);
        sp2Wheeler = findViewById(R.id.sp_bike_brand);
        spLaptop = findViewById(R.id.sp_laptop);
        spPhone = findViewById(R.id.sp_phone);

        ivRc = findViewById(R.id.iv_rc);

        spInternationalTravel = findViewById(R.id.sp_international_travel);
        spDomesticTravel = findViewById(R.id.sp_domestic_travel);
        etLastDomesticDate = findViewById(R.id.et_last_domestic_travel_date);
        etLastDomesticPlace = findViewById(R.id.et_domestic_travel_location);
        etLastInternationalDate = findViewById(R.id.et_last_international_travel_date);
        etLastInternationalPlace = findViewById(R.id.et_international_travel_location);

        // Tapping either date field opens a day picker through onClick instead of relying on typed
        // text.
        etLastDomesticDate.setOnClickListener(this);
        etLastInternationalDate.setOnClickListener(this);
        etGoodTime = findViewById(R.id.et_good_time);
        etBrands = findViewById(R.id.et_brands);
        etIrritatingExperience = findViewById(R.id.et_irritating_experience);
        etHobbies = findViewById(R.id.et_hobbies);


        txtRcStatus = findViewById(R.id.txt_rc_status);

        findViewById(R.id.btn_save).setOnClickListener(this);


        // Called only after every view is bound, because setData writes into all of them.
        getData();
    }

    private void getData() {
        showProgressDialog();
        restService.dpLifestyle().enqueue(new Callback<DpLifestyleResponse>() {
            @Override
            public void onResponse(Call<DpLifestyleResponse> call, retrofit2.Response<DpLifestyleResponse> response) {
                dismissProgressDialog();
                // Only status 1 fills the form; any other status or a failed call just closes the
                // progress dialog and leaves the fields empty.
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    dpLifestyleResponse = response.body();
                    setData();
                }
            }

            @Override
            public void onFailure(Call<DpLifestyleResponse> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    private void setData() {
        // Each accessory passes its choices and saved answer id, together with the layout that
        // holds its follow-up spinner.
        setRadioGroup(dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices(), rg4Wheeler, ll4Wheeler, dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getAnswer());
        setRadioGroup(dpLifestyleResponse.getUserAccessoriess().getTwoWheeler().getChoices(), rg2Wheeler, ll2Wheeler, dpLifestyleResponse.getUserAccessoriess().getTwoWheeler().getAnswer());
        setRadioGroup(dpLifestyleResponse.getUserAccessoriess().getLaptop().getChoices(), rgLaptop, llLaptop, dpLifestyleResponse.getUserAccessoriess().getLaptop().getAnswer());
        setRadioGroup(dpLifestyleResponse.getUserAccessoriess().getSmartPhone().getChoices(), rgPhone, llPhone, dpLifestyleResponse.getUserAccessoriess().getSmartPhone().getAnswer());

        // Brand and type lists are read from the first choice of each accessory, so every
        // accessory's choice list must be non-empty.
        setSpinner(dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices().get(0).getCarType().getChoices(),
                sp4Wheeler,
                dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices().get(0).getCarType().getAnswer());
        setSpinner(dpLifestyleResponse.getUserAccessoriess().getTwoWheeler().getChoices().get(0).getBikeBrand().getChoices(),
                sp2Wheeler,
                dpLifestyleResponse.getUserAccessoriess().getTwoWheeler().getChoices().get(0).getBikeBrand().getAnswer());
        setSpinner(dpLifestyleResponse.getUserAccessoriess().getLaptop().getChoices().get(0).getLaptopBrand().getChoices(),
                spLaptop,
                dpLifestyleResponse.getUserAccessoriess().getLaptop().getChoices().get(0).getLaptopBrand().getAnswer());
        setSpinner(dpLifestyleResponse.getUserAccessoriess().getSmartPhone().getChoices().get(0).getPhoneBrand().getChoices(),
                spPhone,
                dpLifestyleResponse.getUserAccessoriess().getSmartPhone().getChoices().get(0).getPhoneBrand().getAnswer());

        // The saved RC picture is loaded only when its URL is non-null and non-empty.
        if (dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices().get(0).getCarRcPicUrl() != null &&
                dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices().get(0).getCarRcPicUrl().length() > 0) {
            RedquantaApplication.getInstance().picasso.load(dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices().get(0).getCarRcPicUrl()).into(ivRc);
        }

        // The RC image becomes clickable only when the admin status is missing or matches one of
        // these two strings, ignoring case; in every other case the stored picture cannot be
        // replaced from here.
        if (dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices().get(0).getRcAdminStatus() != null
                && !dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices().get(0).getRcAdminStatus().equalsIgnoreCase("Decline")
                && !dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices().get(0).getRcAdminStatus().equalsIgnoreCase("Reject!")
        ) {
            RQUtil.setText(dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices().get(0).getRcUploadStatus(), txtRcStatus, this);
        } else {
            ivRc.setOnClickListener(this);
            RQUtil.setText(dpLifestyleResponse.getUserAccessoriess().getFourWheeler().getChoices().get(0).getRcUploadStatus(), txtRcStatus, this);
        }

        // Formats both stored travel dates as a two-digit day, two-digit month and four-digit year
        // joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

        // Both travel answers are converted with toString, so they must be non-null; setSpinner
        // then matches them against choice ids as text.
        setSpinner(dpLifestyleResponse.getTravelDetails().getInternationalTravelDetails().getChoices(), spInternationalTravel,
                dpLifestyleResponse.getTravelDetails().getInternationalTravelDetails().getAnswer().toString());
        setSpinner(dpLifestyleResponse.getTravelDetails().getDomesticTravelDetails().getChoices(), spDomesticTravel,
                dpLifestyleResponse.getTravelDetails().getDomesticTravelDetails().getAnswer().toString());

        RQUtil.setText(dpLifestyleResponse.getTravelDetails().getInternationalTravelDetails().getLastInternationalTravelPlace(), etLastInternationalPlace, this);
        if (dpLifestyleResponse.getTravelDetails().getInternationalTravelDetails().getLastInternationalTravelDate() != null) {
            RQUtil.setText(format.format(dpLifestyleResponse.getTravelDetails().getInternationalTravelDetails().getLastInternationalTravelDate()), etLastInternationalDate, this);
        }

        RQUtil.setText(dpLifestyleResponse.getTravelDetails().getDomesticTravelDetails().getLastDomesticTravelPlace(), etLastDomesticPlace, this);
        if (dpLifestyleResponse.getTravelDetails().getDomesticTravelDetails().getLastDomesticTravelDate() != null) {
            RQUtil.setText(format.format(dpLifestyleResponse.getTravelDetails().getDomesticTravelDetails().getLastDomesticTravelDate()), etLastDomesticDate, this);
        }
        RQUtil.setText(dpLifestyleResponse.getOthers().getQuestion1().getAnswer(), etGoodTime, this);
        RQUtil.setText(dpLifestyleResponse.getOthers().getQuestion2().getAnswer(), etBrands, this);
        RQUtil.setText(dpLifestyleResponse.getOthers().getQuestion3().getAnswer(), etIrritatingExperience, this);
        RQUtil.setText(dpLifestyleResponse.getOthers().getQuestion4().getAnswer(), etHobbies, this);
    }


    /**
     * Fills rg with one button per choice, tagged with that choice's id, and ticks the button
     * whose id equals answer. The margin is 16 dp in pixels: at a density of 2.0 it is 32, giving
     * each button a minimum height of 64 and a left padding of 64. The follow-up layout is shown
     * only when the selected id is 1.
     */
    private void setRadioGroup(List<Choice> choices, RadioGroup rg, final LinearLayout ll, int answer) {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int margin = (int) (metrics.density * 16.0F);

        // Clears buttons from any earlier call so repeated loads do not add duplicates.
        rg.removeAllViews();

        for (Choice choice : choices) {
            RadioButton rb = new RadioButton(this);
            RQUtil.setText(choice.getName(), rb, this);
            rb.setTag(choice.getId());
            rb.setTextColor(getResources().getColor(R.color.textLight));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setMinHeight(2 * margin);
            rb.setPadding(2 * margin, 0, 0, 0);
            rb.setLayoutParams(layoutParams);
            rg.addView(rb);

            if (answer == choice.getId()) {
                rg.check(rb.getId());
            }
        }
        // Visibility is set here by hand because the change listener is attached only after the
        // loop, so the check above does not trigger it.
        if (answer == 1) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // equals(1) compares against a boxed Integer, so the layout appears only when the
                // tag is an Integer with value 1.
                if (rb.getTag().equals(1)) {
                    ll.setVisibility(View.VISIBLE);
                } else {
                    ll.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Binds choices to sp and selects the choice whose id, as text, equals selection, ignoring
     * case. With a null or unmatched selection the spinner keeps its default first item; if
     * several ids match, the last one is selected.
     */
    private void setSpinner(List<Choice> choices, Spinner sp, String selection) {
        ArrayAdapterGt<Choice> adapter = new ArrayAdapterGt<Choice>(this,
                android.R.layout.simple_spinner_item, choices);


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);
        for (Choice choice : choices) {
            if (selection != null) {
                if (selection.equalsIgnoreCase(choice.getId().toString())) {
                    sp.setSelection(adapter.getPosition(choice));
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the screen; the call still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the form data from the current views. An accessory is sent only when one of its
     * buttons is checked, and its brand or type only when the checked button's tag is 1. Travel
     * frequencies are read from the selected spinner items; onClick checks the domestic spinner
     * for a selection before this runs.
     */
    private void save() {
        HashMap<String, String> queryMap = new HashMap<>();
        if (rg4Wheeler.getCheckedRadioButtonId() != -1) {
            queryMap.put("isCar", findViewById(rg4Wheeler.getCheckedRadioButtonId()).getTag().toString());
            if (findViewById(rg4Wheeler.getCheckedRadioButtonId()).getTag().equals(1)) {
                queryMap.put("carType", ((Choice) sp4Wheeler.getSelectedItem()).getId().toString());
            }
        }

        if (rg2Wheeler.getCheckedRadioButtonId() != -1) {
            queryMap.put("isBike", findViewById(rg2Wheeler.getCheckedRadioButtonId()).getTag().toString());
            if (findViewById(rg2Wheeler.getCheckedRadioButtonId()).getTag().equals(1)) {
                queryMap.put("bikeBrand", ((Choice) sp2Wheeler.getSelectedItem()).getId().toString());
            }
        }

        if (rgLaptop.getCheckedRadioButtonId() != -1) {
            queryMap.put("isLaptop", findViewById(rgLaptop.getCheckedRadioButtonId()).getTag().toString());
            if (findViewById(rgLaptop.getCheckedRadioButtonId()).getTag().equals(1)) {
                queryMap.put("laptopBrand", ((Choice) spLaptop.getSelectedItem()).getId().toString());
            }
        }

        if (rgPhone.getCheckedRadioButtonId() != -1) {
            queryMap.put("isPhone", findViewById(rgPhone.getCheckedRadioButtonId()).getTag().toString());
            if (findViewById(rgPhone.getCheckedRadioButtonId()).getTag().equals(1)) {
                queryMap.put("phoneBrand", ((Choice) spPhone.getSelectedItem()).getId().toString());
            }
        }

        // Dates are sent as the text in the field, in whatever format setData or the day picker
        // wrote.
        queryMap.put("lastDomesticTravelDate", etLastDomesticDate.getText().toString());
        queryMap.put("frequencyOfDomesticTravel", ((Choice) spDomesticTravel.getSelectedItem()).getId().toString());
        queryMap.put("lastDomesticTravelPlace", etLastDomesticPlace.getText().toString());
        queryMap.put("lastInternationalTravelDate", etLastInternationalDate.getText().toString());
        queryMap.put("frequencyOfInternationalTravel", ((Choice) spInternationalTravel.getSelectedItem()).getId().toString());
        queryMap.put("lastInternationalTravelPlace", etLastInternationalPlace.getText().toString());

        queryMap.put("shopperIdea", etGoodTime.getText().toString());
        queryMap.put("shopperBrand", etBrands.getText().toString());
        queryMap.put("shopperExperience", etIrritatingExperience.getText().toString());
        queryMap.put("ShopperHobbies", etHobbies.getText().toString());


        // The same "7" is passed to both upload calls. On status 1 the result is set to OK for the
        // calling screen and a success dialog is shown; any other outcome only closes the progress
        // dialog.
        restService.saveProfileDetails(queryMap, "7").enqueue(new Callback<PostProfileResponse>() {
            @Override
            public void onResponse(Call<PostProfileResponse> call, Response<PostProfileResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    setResult(RESULT_OK);
                    new SuccessDialog(LifestyleActivity.this, getString(R.string.ls_updated_successfully));
                }
            }

            @Override
            public void onFailure(Call<PostProfileResponse> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Asks where the RC picture should come from: the positive button opens the gallery picker and
     * the negative button opens the camera.
     */
    private void imageDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getString(R.string.set_picture_question));
        dialog.setPositiveButton(getString(R.string.gallery), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int i) {
                Intent galleryIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, GALLERY_PICTURE);
            }

        });


        dialog.setNegativeButton(getString(R.string.camera), new DialogInterface.OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(DialogInterface di, int i) {
                // Builds the file name from the current time, down to the second, on a 12-hour
                // clock.
                date = new SimpleDateFormat("ddMMyyyyhhmmss", Locale
                        .getDefault()).format(Calendar.getInstance().getTime());

                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File file = new File(android.os.Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + date + ".jpg");
                // The camera writes the full-size picture into this file through the FileProvider
                // authority, which must match the provider the app declares.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(LifestyleActivity.this, "com.solmetia.redquanta.provider", file));
                startActivityForResult(intent, CAMERA_REQUEST);
            }

        });

        dialog.show();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Clearing both first means a cancelled or failed pick also drops a picture chosen
        // earlier, so save then skips the upload.
        bitmap = null;
        selectedImagePath = null;

        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

            if (resultCode == RESULT_OK) {

                File file = new File(
                        android.os.Environment.getExternalStorageDirectory()
                                + File.separator + date + ".jpg");
                selectedImagePath = file.getAbsolutePath();


                // Decodes the photo scaled down toward the view's current size, then rotates it by
                // the angle from getImageOrientation so it displays upright.
                bitmap = RQImageUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(), ivRc.getWidth(), ivRc.getHeight());
                Matrix mat = new Matrix();
                mat.postRotate(RQImageUtils.getImageOrientation(file.getAbsolutePath()));
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                ivRc.setImageBitmap(rotatedBitmap);


            }

        } else if (requestCode == GALLERY_PICTURE && resultCode == RESULT_OK) {

            // The picked item's file path is read from the DATA column when the provider supplies
            // one.
            if (data != null) {
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    if (cursor.moveToFirst() && columnIndex != -1) {
                        selectedImagePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                // Without a file path the picked content is copied into the cache.
                if (selectedImagePath == null) selectedImagePath = RQImageUtils.copyToCache(this, selectedImageUri);
                // Unlike the camera path, this decodes the file at full size with no scaling or
                // rotation.
                bitmap = BitmapFactory.decodeFile(selectedImagePath);
                ivRc.setImageBitmap(bitmap);

            } else {
                // A gallery result with no intent data is reported as cancelled.
                Toast.makeText(getApplicationContext(), getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Uploads the picture at selectedImagePath as a multipart part named "file" with type
     * image/png, whatever the source format, together with an empty map. Only a status 1 response
     * goes on to save, which then closes the progress dialog; any other response or a failure
     * closes it at once and the text answers are not sent.
     */
    private void uploadRcImage() {

        File file = new File(selectedImagePath);
        HashMap<String, RequestBody> map = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        RedquantaApplication.getInstance().getRestClient().postProfileDetailsImage(map, part, "7")
                .enqueue(new Callback<PostProfileResponse>() {
                    @Override
                    public void onResponse(Call<PostProfileResponse> call, Response<PostProfileResponse> response) {
                        if (response.isSuccessful() && response.body().getStatus() == 1) {
                            save();
                        } else {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<PostProfileResponse> call, Throwable t) {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Routes every click the activity registered for: save, the RC image and the two date
        // fields.
        switch (v.getId()) {
            case R.id.btn_save:
                // Stops the save when the domestic travel spinner has no selection, as happens
                // when getData never filled it.
                if (spDomesticTravel.getSelectedItem() == null) {
                    new FailureDialog(this, getString(R.string.general_error));
                    return;
                }
                // The progress dialog is shown once here and closed by whichever upload or save
                // callback finishes last.
                showProgressDialog();
                if (selectedImagePath != null) {
                    uploadRcImage();
                } else {
                    save();
                }
                break;
            case R.id.iv_rc:
                imageDialog();
                break;
            case R.id.et_last_domestic_travel_date:

                // Opens a day picker with "-" as its argument and writes the chosen date text into
                // the matching field.
                new SingleDaySelectorDialog(this, "-", new DateInterface() {
                    @Override
                    public void date(String finalDate) {
                        etLastDomesticDate.setText(finalDate);
                    }
                });
                break;
            // Same picker as the domestic date, writing into the international date field.
            case R.id.et_last_international_travel_date:
                new SingleDaySelectorDialog(this, "-", new DateInterface() {
                    @Override
                    public void date(String finalDate) {
                        etLastInternationalDate.setText(finalDate);
                    }
                });
                break;
        }
    }
}
