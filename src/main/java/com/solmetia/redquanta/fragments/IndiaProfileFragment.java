/*
 * Shows a profile summary with earnings in rupees. When the view is created it fetches the general
 * profile, caches it as JSON and fills the assignment count, earnings, rating, project count and a
 * completeness meter. The section rows open their editor screens. Only the personal-details row is
 * started for a result, so a successful return triggers a new fetch. Tapping the picture offers
 * gallery or camera; onActivityResult turns the choice into a file path and bitmap, shows it, and
 * passes the path to uploadProfileImage, whose success calls getData again.
 */
package com.solmetia.redquanta.fragments;

import android.app.Activity;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.AboutMeActivity;
import com.solmetia.redquanta.activities.BankDetailsActivity;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.activities.EducationActivity;
import com.solmetia.redquanta.activities.EmploymentStatusActivity;
import com.solmetia.redquanta.activities.LifestyleActivity;
import com.solmetia.redquanta.activities.LocationDetailsActivity;
import com.solmetia.redquanta.activities.PersonalDetailsActivity;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.IndiaProfile.DpGeneralResponse;
import com.solmetia.redquanta.models.PostProfileResponse;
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

public class IndiaProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult compares against to tell the camera, gallery and
     * personal-details results apart.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    protected static final int PROFILE_DETAILS = 2;

    private TextView tvName, tvImageStatus, tvMeter, tvAsgmnt, tvMoney, tvRating, tvProjects, tvProgress;
    private ImageView ivProfile;
    private ProgressBar progressBar;

    /**
     * bitmap and selectedImagePath are cleared at the start of every onActivityResult and refilled
     * by the camera or gallery branch; uploadProfileImage reads selectedImagePath, so that branch
     * must set it first.
     */
    Bitmap bitmap;
    /**
     * Holds the timestamp that names the camera output file. It is set when the capture starts and
     * read when the result returns, so it goes through onSaveInstanceState in case the fragment is
     * recreated while the camera is open.
     */
    String date;
    String selectedImagePath;
    /**
     * Last profile that came back with status 1, which the personal-details row passes on; null
     * until the first such fetch, when Gson writes the string "null".
     */
    private DpGeneralResponse dpGeneralResponse;

    public IndiaProfileFragment() {
    }

    public static IndiaProfileFragment newInstance(int sectionNumber) {
        IndiaProfileFragment fragment = new IndiaProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first start there is no saved state and date stays null until the camera is chosen.
        if (savedInstanceState != null) date = savedInstanceState.getString("date");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("date", date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_india_profile, container, false);

        tvName = rootView.findViewById(R.id.tv_name);
        tvImageStatus = rootView.findViewById(R.id.tv_image_status);
        tvMeter = rootView.findViewById(R.id.tv_profile_meter);
        tvAsgmnt = rootView.findViewById(R.id.tv_asgmt);
        tvMoney = rootView.findViewById(R.id.tv_money);
        tvRating = rootView.findViewById(R.id.tv_rating);
        tvProjects = rootView.findViewById(R.id.tv_projects);
        tvProgress = rootView.findViewById(R.id.tv_progress);
        ivProfile = rootView.findViewById(R.id.iv_profile);
        progressBar = rootView.findViewById(R.id.pb_profile_meter);
        // Every row uses this fragment as listener, and onClick tells them apart by view id.
        rootView.findViewById(R.id.rl_pd).setOnClickListener(this);
        rootView.findViewById(R.id.rl_am).setOnClickListener(this);
        rootView.findViewById(R.id.rl_location).setOnClickListener(this);
        rootView.findViewById(R.id.rl_bank).setOnClickListener(this);
        rootView.findViewById(R.id.rl_employment).setOnClickListener(this);
        rootView.findViewById(R.id.rl_profession).setOnClickListener(this);
        rootView.findViewById(R.id.rl_lifestyle).setOnClickListener(this);

        ivProfile.setOnClickListener(this);

        // Runs after the views are bound, because the callback writes into them. It runs each time
        // the view is rebuilt, so a recreated view fetches again.
        getData();

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fetches the general profile asynchronously. Retrofit on Android delivers the callback on the
     * main thread, so views are set directly. It is called from onCreateView, after a successful
     * personal-details edit and after a successful image upload.
     */
    private void getData() {
        RedquantaApplication.getInstance().getRestClient().dpGeneral().enqueue(new Callback<DpGeneralResponse>() {

            @Override
            public void onResponse(Call<DpGeneralResponse> call, Response<DpGeneralResponse> response) {
                // The response can arrive after the fragment has left its activity, and this check
                // then skips all UI work. The cast requires the host to be a BaseActivity.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).dismissProgressDialog();

                    // Only an HTTP success carrying status 1 changes anything; any other status
                    // leaves the views and dpGeneralResponse as they were.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 1) {
                            dpGeneralResponse = response.body();
                            // Stores the whole response as a JSON string under the key
                            // "general_profile" through the application's saveStringSp.
                            RedquantaApplication.getInstance().saveStringSp("general_profile", new Gson().toJson(dpGeneralResponse));
                            tvAsgmnt.setText(dpGeneralResponse.getTotalAssignmentCompleted());
                            // A paid amount of 1200 is shown as "₹ 1200".
                            tvMoney.setText("₹ " + dpGeneralResponse.getTotalEarnMoney().getTotalPaidAmount());
                            tvRating.setText(dpGeneralResponse.getRating());
                            // Prefixing "" makes the argument a String, so the text overload of
                            // setText is used whatever type the getter returns.
                            tvProjects.setText("" + dpGeneralResponse.getTotalProjectExperience());

                            // One percentage drives both the bar and the label: 75 puts the bar at
                            // 75 and the label at "75%".
                            progressBar.setProgress(dpGeneralResponse.getProfileMeterPercentage());
                            tvMeter.setText(dpGeneralResponse.getProfileMeterPercentage() + "%");
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<DpGeneralResponse> call, Throwable t) {
                // On failure only the progress dialog is dismissed, and the views keep what they
                // showed.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Gallery is the positive button and camera the negative; each starts an activity for a result
     * that onActivityResult handles.
     */
    private void imageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.set_picture_question));

        builder.setPositiveButton(getString(R.string.gallery),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(gallery, GALLERY_PICTURE);
                    }
                });
        builder.setNegativeButton(getString(R.string.camera),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The photo is written to a timestamped file that onActivityResult reads back
                        date = new SimpleDateFormat("ddMMyyyyhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());
                        Intent captureIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The pattern ddMMyyyyhhmmss gives a 14-digit name, day first, with a
                        // 12-hour hour and no am/pm part. The file goes in the root of external
                        // storage.
                        File f = new File(Environment.getExternalStorageDirectory(), date + ".jpg");
                        // The camera app gets a content URI from the FileProvider authority
                        // "com.solmetia.redquanta.provider" rather than a raw file path, so the
                        // authority must match the provider declared for the app.
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(getContext(), "com.solmetia.redquanta.provider", f));
                        startActivityForResult(captureIntent, CAMERA_REQUEST);
                    }
                });

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing both fields here means a path from an earlier pick is not reused, and lets the
        // gallery branch test selectedImagePath for null below.
        bitmap = null;
        selectedImagePath = null;
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The path is rebuilt from date instead of read from the intent, because with
                // EXTRA_OUTPUT the camera writes to that file.
                File f = new File(Environment.getExternalStorageDirectory(), date + ".jpg");
                selectedImagePath = f.getAbsolutePath();

                bitmap = RQImageUtils.decodeSampledBitmapFromFile(f.getAbsolutePath(), ivProfile.getWidth(), ivProfile.getHeight());
                // Rotate according to the photo's orientation (decoded at the view size, or in full
                // while the view has no size yet)
                Matrix mat = new Matrix();
                mat.postRotate(RQImageUtils.getImageOrientation(f.getAbsolutePath()));
                // An orientation of 0 keeps the decoded size, and 90 swaps width and height.
                Bitmap bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                ivProfile.setImageBitmap(bMapRotate);
                // Uploads the file on disk at selectedImagePath, not the scaled and rotated bitmap
                // on screen.
                uploadProfileImage();
            }
        } else if (
                resultCode == Activity.RESULT_OK && requestCode == GALLERY_PICTURE) {
            if (data != null) {

                Uri selectedImage = data.getData();
                // Asks the media provider for its DATA column, which holds a file path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // The path is read only when a row exists and the column is present; otherwise
                    // selectedImagePath stays null from the reset above.
                    if (cursor.moveToFirst() && columnIndex >= 0) selectedImagePath = cursor.getString(columnIndex);
                    cursor.close();
                }
                // Without a path there, the content is copied to the cache.
                if (selectedImagePath == null) selectedImagePath = RQImageUtils.copyToCache(getContext(), selectedImage);

                // Decodes the whole image without sampling, unlike the camera branch.
                bitmap = BitmapFactory.decodeFile(selectedImagePath);
                ivProfile.setImageBitmap(bitmap);
                uploadProfileImage();
            } else {
                // A gallery result of RESULT_OK with no data is reported to the user as cancelled
                // with a short toast.
                Toast.makeText(FacebookSdk.getApplicationContext(),
                        getString(R.string.cancelled), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (
                resultCode == Activity.RESULT_OK && requestCode == PROFILE_DETAILS) {
            // PersonalDetailsActivity returned RESULT_OK, so the profile is fetched again to show
            // the changes.
            getData();
        }
    }

    @Override
    public void onClick(View view) {
        // Rows other than personal details only open their screens and return nothing here.
        switch (view.getId()) {
            case R.id.rl_pd:
                Intent intent = new Intent(getContext(), PersonalDetailsActivity.class);
                // Sends the current profile as JSON under the extra key "profile".
                intent.putExtra("profile", new Gson().toJson(dpGeneralResponse));
                startActivityForResult(intent,PROFILE_DETAILS);
                break;
            case R.id.iv_profile:
                imageDialog();
                break;
            case R.id.rl_am:
                startActivity(new Intent(getContext(), AboutMeActivity.class));
                break;
            case R.id.rl_location:
                startActivity(new Intent(getContext(), LocationDetailsActivity.class));
                break;
            case R.id.rl_bank:
                startActivity(new Intent(getContext(), BankDetailsActivity.class));
                break;
            case R.id.rl_employment:
                startActivity(new Intent(getContext(), EmploymentStatusActivity.class));
                break;
            case R.id.rl_profession:
                startActivity(new Intent(getContext(), EducationActivity.class));
                break;
            case R.id.rl_lifestyle:
                startActivity(new Intent(getContext(), LifestyleActivity.class));
                break;
        }
    }

    /**
     * Uploads selectedImagePath as multipart data: a text part "isProfileImageUpdate" set to
     * "true" and a file part "profileImageData" named after the file. Both image branches of
     * onActivityResult set the path before calling this.
     */
    private void uploadProfileImage() {
        final File attachImage = new File(selectedImagePath);
        HashMap<String, RequestBody> map = new HashMap<>();
        // A null media type leaves this part without a content type.
        RequestBody profileImageUpdate = RequestBody.create(null, "true");
        map.put("isProfileImageUpdate", profileImageUpdate);

        RequestBody requestBodyImage = RequestBody.create(
                MediaType.parse("image/png"),
                attachImage);
        MultipartBody.Part imageBody = MultipartBody.Part.createFormData("profileImageData", attachImage.getName(), requestBodyImage);

        RedquantaApplication.getInstance().getRestClient().postProfileDetailsImage(map, imageBody, "1").enqueue(new Callback<PostProfileResponse>() {
            @Override
            public void onResponse(Call<PostProfileResponse> call, Response<PostProfileResponse> response) {
                // Only an HTTP success with status 1 triggers a fetch, so the meter and counters
                // reflect the new picture; any other response changes nothing.
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        getData();
                    }
                }
            }

            @Override
            public void onFailure(Call<PostProfileResponse> call, Throwable t) {
                // After a network failure a FailureDialog is built with the retry message, but
                // only while the fragment still has an activity.
                if (getActivity() != null) {
                    new FailureDialog(getActivity(), getString(R.string.please_try_again));
                }
            }
        });
    }

}
