/*
 * Shows the user's profile screen: a pager with a profile tab chosen by the current country and a
 * payments tab, plus a profile picture that can be replaced from the gallery or the camera.
 * onCreate builds the pager and calls getData, which fills the toolbar title, the review message
 * and the picture, and caches the response as JSON. Tapping the picture opens imageDialog. The
 * chosen source returns through onActivityResult, which sets selectedImagePath and bitmap, shows
 * the image and calls uploadProfileImage. A successful upload calls getData again, so the review
 * status shown always comes from the server.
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
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.fragments.IndiaProfileFragment;
import com.solmetia.redquanta.fragments.InternationalProfileFragment;
import com.solmetia.redquanta.fragments.PaymentsFragment;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.IndiaProfile.DpGeneralResponse;
import com.solmetia.redquanta.models.PostProfileResponse;
import com.solmetia.redquanta.utils.RQImageUtils;
import com.solmetia.redquanta.utils.RQUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class ProfileActivity extends BaseActivity {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private Toolbar toolbar;

    private ImageView ivProfile;

    /**
     * Absolute path of the picked or captured image. onActivityResult resets it to null on every
     * result, and uploadProfileImage reads it to build the file it sends.
     */
    String selectedImagePath;
    /**
     * Request codes that let onActivityResult tell a gallery pick (1) from a camera capture (0).
     */
    protected static final int GALLERY_PICTURE = 1;
    protected static final int CAMERA_REQUEST = 0;
    /**
     * Timestamp used as the camera file name. It must still hold the same value when the camera
     * returns, because onActivityResult rebuilds the path from it, so it is kept in the saved state.
     */
    String date;
    /**
     * Decoded image for the latest result, cleared at the start of each onActivityResult.
     */
    Bitmap bitmap;
    private TextView tvImageStatus;
    /**
     * Last profile response whose status was 1; only getData sets it.
     */
    private DpGeneralResponse dpGeneralResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the layout is inflated with it.
        setTheme(R.style.NoTitleAppTheme);
        setContentView(R.layout.activity_profile);
        if (savedInstanceState != null) date = savedInstanceState.getString("date");

        toolbar = findViewById(R.id.toolbar);
        ivProfile = findViewById(R.id.iv_profile);
        tvImageStatus = findViewById(R.id.tv_image_status);
        setSupportActionBar(toolbar);
        // The title starts empty; getData later puts the first and last name on the toolbar once
        // the profile loads.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds one tab per fragment added in setupViewPager, titled by the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        //Picture change from gallery or camera

        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageDialog();

            }
        });

        // Runs after all views are bound, because the response handler writes into toolbar,
        // ivProfile and tvImageStatus.
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("date", date);
    }

    private void imageDialog() {

        // The positive button opens the gallery and the negative button the camera; each result
        // comes back to onActivityResult under its own request code.
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        builder.setMessage(getString(R.string.set_picture_question));
        builder.setPositiveButton(getString(R.string.gallery), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent galleryIntent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, GALLERY_PICTURE);
            }
        });
        builder.setNegativeButton(getString(R.string.camera), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Names the capture file from the current time down to the second, formatted in
                // the default locale.
                date = new SimpleDateFormat("ddMMyyyyhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());

                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The file sits at the root of external storage and reaches the camera as a
                // content URI from the FileProvider authority; onActivityResult rebuilds the same
                // path from date.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + date + ".jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ProfileActivity.this, "com.solmetia.redquanta.provider", file));

                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });

        builder.show();

    }

    private void getData() {
        // Both callbacks dismiss the progress dialog, but only while the activity is not
        // finishing.
        showProgressDialog();
        RedquantaApplication.getInstance().getRestClient().dpGeneral().enqueue(new Callback<DpGeneralResponse>() {
            @Override
            public void onResponse(Call<DpGeneralResponse> call, Response<DpGeneralResponse> response) {
                // Skips all view work once the activity is finishing.
                if (!isFinishing()) {
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // Any other status leaves the screen as it was, with no message shown.
                        if (response.body().getStatus() == 1) {
                            dpGeneralResponse = response.body();
                            // The whole response is stored as JSON under general_profile,
                            // replacing the previous copy.
                            RedquantaApplication.getInstance().saveStringSp("general_profile", new Gson().toJson(dpGeneralResponse));
                            toolbar.setTitle(dpGeneralResponse.getFirstName() + " " + dpGeneralResponse.getLastName());
                            // A non-empty review message is shown; an empty one hides the status
                            // line.
                            if (dpGeneralResponse.getProfilePictureStatus().getImageReviewMessage().length() > 0) {
                                RQUtil.setText(dpGeneralResponse.getProfilePictureStatus().getImageReviewMessage(), tvImageStatus,
                                        ProfileActivity.this);
                                tvImageStatus.setVisibility(View.VISIBLE);
                            } else
                                tvImageStatus.setVisibility(View.GONE);

                            // Picasso loads the URL into the view; a null or empty URL shows the
                            // upload placeholder instead.
                            if (dpGeneralResponse.getPicUrl() != null && dpGeneralResponse.getPicUrl().length() > 0) {
                                RedquantaApplication.getInstance().picasso.load(dpGeneralResponse.getPicUrl()).into(ivProfile);
                            } else
                                ivProfile.setImageDrawable(getResources().getDrawable(R.drawable.upload_image));
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<DpGeneralResponse> call, Throwable t) {
                if (!isFinishing()) {
                    dismissProgressDialog();
                }
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // India gets IndiaProfileFragment and every other country InternationalProfileFragment.
        // With no current location no adapter is set, so the pager and its tabs stay empty.
        City city = RedquantaApplication.getInstance().getCurrentLocation();

        String cName;
        if (city != null) {
            cName = city.getCountryName();
            // -1 stands for any country without a case of its own and falls to the default branch.
            int profileType = -1;
            switch (cName) {
                case "India":
                    profileType = 0;
                    break;
            }
            switch (profileType) {
                case 0:
                    adapter.addFragment(new IndiaProfileFragment(), getString(R.string.profile));
                    break;
                default:
                    adapter.addFragment(new InternationalProfileFragment(), getString(R.string.profile));
                    break;
            }
            // Payments is always the second tab, after the profile tab.
            adapter.addFragment(new PaymentsFragment(), getString(R.string.payments));
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that only addFragment fills, so index i in
     * both lists is page i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing both fields first means a cancelled or unmatched result keeps no path or image
        // from an earlier pick.
        selectedImagePath = null;
        bitmap = null;
        if ((resultCode == RESULT_OK) && (requestCode == CAMERA_REQUEST)) {

            if (resultCode == RESULT_OK) {
                // Must produce the same path that imageDialog handed to the camera, which is why
                // date survives recreation.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + date + ".jpg");
                selectedImagePath = file.getAbsolutePath();
                try {

                    int viewWidth = ivProfile.getWidth();
                    int viewHeight = ivProfile.getHeight();
                    // The image is decoded at the view's size rather than full resolution, which
                    // keeps memory use down (in full while the view has no size yet).
                    bitmap = RQImageUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(),
                            viewWidth, viewHeight);

                    Matrix matrix = new Matrix();
                    // Rotates by the angle read from the file's orientation data so the shown and
                    // uploaded image is upright; an angle of 0 gives an unrotated copy.
                    matrix.postRotate(RQImageUtils.getImageOrientation(file.getAbsolutePath()));
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                            true);
                    FileOutputStream out;
                    try {
                        // Overwrites the captured file with the rotated image encoded as PNG (PNG
                        // ignores the quality value), so the upload sends the upright version. A
                        // write failure is only logged, and the upload still goes ahead with
                        // whatever the file holds.
                        out = new FileOutputStream(selectedImagePath);
                        rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ivProfile.setImageBitmap(rotatedBitmap);
                    uploadProfileImage();
                } catch (Exception e) {
                    Toast.makeText(ProfileActivity.this, getString(R.string.take_picture_again), Toast.LENGTH_LONG).show();
                }
            }

        } else if ((resultCode == RESULT_OK) && (requestCode == GALLERY_PICTURE)) {
            try {

                // A null result intent is treated as a cancelled pick.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The content URI is resolved to a file path through the DATA column, because
                    // the upload needs a File. Without a path there, the content is copied to the
                    // cache.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                    if (c != null) {
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        // moveToFirst guards against an empty cursor and the index check against a
                        // missing column; either one leaves the path null so the cache copy is
                        // used.
                        if (c.moveToFirst() && columnIndex >= 0) selectedImagePath = c.getString(columnIndex);
                        c.close();
                    }
                    if (selectedImagePath == null) selectedImagePath = RQImageUtils.copyToCache(this, selectedImage);
                    // The gallery image is decoded at full size and not rotated, unlike the camera
                    // path.
                    bitmap = BitmapFactory.decodeFile(selectedImagePath);
                    ivProfile.setImageBitmap(bitmap);
                    uploadProfileImage();
                } else
                    Toast.makeText(getApplicationContext(), getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any exception here, such as a failed query or cache copy, asks the user to pick
                // again.
                e.printStackTrace();
                Toast.makeText(ProfileActivity.this, getString(R.string.take_picture_again), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the image as multipart: a flag field plus the file under "profileImageData". On status
     * 1 it shows the under-review dialog and reloads the profile so the review message updates.
     * Network failures ask to try again.
     */
    private void uploadProfileImage() {
        try {

            // A null selectedImagePath makes this constructor throw, which lands in the catch
            // below.
            File imageFile = new File(selectedImagePath);

            HashMap<String, RequestBody> params = new HashMap<>();
            // The flag part carries no media type, only the text true.
            params.put("isProfileImageUpdate", RequestBody.create(null, "true"));
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), imageFile);

            MultipartBody.Part filePart = MultipartBody.Part.createFormData("profileImageData", imageFile.getName(), fileBody);

            // The third argument is the fixed string 1. No progress dialog is shown while this
            // upload runs.
            RedquantaApplication.getInstance().getRestClient().postProfileDetailsImage(params, filePart, "1").enqueue(new Callback<PostProfileResponse>() {
                @Override
                public void onResponse(Call<PostProfileResponse> call, Response<PostProfileResponse> response) {
                    if (response.isSuccessful()) {
                        // An unsuccessful HTTP response or a status other than 1 shows nothing to
                        // the user.
                        if (response.body().getStatus() == 1) {
                            new SuccessDialog(ProfileActivity.this, getString(R.string.under_review_picture));
                            getData();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PostProfileResponse> call, Throwable t) {
                    new FailureDialog(ProfileActivity.this, getString(R.string.please_try_again));
                }
            });
        } catch (Exception e) {
            // Errors while building the request, such as a missing path, ask for a different
            // picture rather than a retry.
            new FailureDialog(this, getString(R.string.please_try_again_with_different_picture));
        }
    }

}
