/*
 * Hosts the app's main screen: a navigation drawer, a bottom bar that swaps tab fragments into one
 * container, and toolbar labels for the current area and search radius. onCreate wires the views,
 * shows the discover tab, then loads the user's general profile into the drawer header and builds
 * the toolbar labels. The radius is kept under the preference key "PREF_INT_MAX_DISTANCE", default
 * 50. The radius dialog, the toolbar label and refreshLocation all read or write the shared
 * radius_value field. The dialog's Apply button writes that field back to the preference and asks
 * the discover fragment to fetch again.
 */
package com.solmetia.redquanta.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.fragments.ActivityFragment;
import com.solmetia.redquanta.fragments.DiscoverFragment;
import com.solmetia.redquanta.fragments.SearchFragment;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.IndiaProfile.DpGeneralResponse;
import com.solmetia.redquanta.utils.RQUtil;
import com.solmetia.redquanta.views.RegularTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private Toolbar toolbar;

    /**
     * Bottom-bar icons and labels; resetBottomBar returns all four to their plain look before
     * onClick highlights the chosen tab.
     */
    private ImageView ivDiscover;
    private ImageView ivActivity;
    private ImageView ivSearch;
    private ImageView ivProfile;
    private ImageView ivPic;

    private TextView tvDiscover;
    private TextView tvActivity;
    private TextView tvSearch;
    private TextView tvProfile;
    private TextView tvName;
    private TextView tvEmail;

    /**
     * Created once in onCreate and reused on each tab switch, so each tab keeps its fragment
     * instance; activityFragment is instead created on first use in onClick.
     */
    private DiscoverFragment discoverFragment;
    private ActivityFragment activityFragment;
    private SearchFragment searchFragment;

    /**
     * Built in set_location and added to the toolbar; both stay null when no current city exists.
     */
    TextView tv_location;
    TextView tv_radius;

    /**
     * Tags on the two toolbar labels; onClick tells them apart by these tags rather than by view
     * id.
     */
    public final int TEXTVIEW_LOCATION_ID = 1;
    public final int TEXTVIEW_RADIUS_ID = 2;

    /**
     * Radius in km, shared by set_location, refreshLocation and the dialog; the seek bar
     * overwrites it while dragging, even if Apply is never pressed.
     */
    int radius_value;
    Button btn_apply;
    SeekBar radius_seek;
    TextView tv_seek;
    Dialog radius_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be applied before setContentView inflates the layout, or the layout is
        // styled with the manifest theme instead.
        setTheme(R.style.NoTitleAppTheme);

        setContentView(R.layout.activity_home);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is blanked so the location and radius labels added in set_location are the
        // only header text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        // The up indicator is replaced with a menu icon; onOptionsItemSelected turns its
        // android.R.id.home click into opening the drawer.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.sharp_menu_white_36);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ivDiscover = (ImageView) findViewById(R.id.iv_discover);
        ivActivity = (ImageView) findViewById(R.id.iv_activity);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivProfile = (ImageView) findViewById(R.id.iv_profile);

        tvDiscover = (TextView) findViewById(R.id.tv_discover);
        tvActivity = (TextView) findViewById(R.id.tv_activity);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvProfile = (TextView) findViewById(R.id.tv_profile);

        // All five bottom-bar cells report to this activity's onClick, which switches on their
        // ids.
        findViewById(R.id.ll_discover).setOnClickListener(this);
        findViewById(R.id.ll_activity).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.ll_profile).setOnClickListener(this);
        findViewById(R.id.ll_camera).setOnClickListener(this);

        discoverFragment = new DiscoverFragment();
        searchFragment = new SearchFragment();

        // The first tab is placed with a plain replace, without addToBackStack, so pressing back
        // from it leaves the activity instead of emptying the container.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_home, discoverFragment);
        ft.commit();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        tvName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tv_name);
        tvEmail = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tv_email);
        ivPic = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.iv_pic);

        // Tapping the drawer header opens the profile screen and closes the drawer.
        navigationView.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProfile();
                mDrawerLayout.closeDrawers();
            }
        });
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Marks the tapped item as checked and closes the drawer before acting on
                        // it, so the drawer is shut when the user returns.
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();

                        Intent intent;
                        switch (menuItem.getItemId()) {
                            case R.id.nav_invite_friend:
                                intent = new Intent(HomeActivity.this, InviteFriendsActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.nav_notification:
                                intent = new Intent(HomeActivity.this, NotificationsActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.nav_history:
                                intent = new Intent(HomeActivity.this, HistoryActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.nav_about_us:
                                intent = new Intent(HomeActivity.this, ActivityWebView.class);
                                intent.putExtra("title", getResources().getString(R.string.about_us));
                                // Both web pages are built from the server_url string resource
                                // plus a fixed path and shown by ActivityWebView with a title.
                                intent.putExtra("url", getString(R.string.server_url) + "home/aboutusapp");
                                startActivity(intent);

                                break;
                            case R.id.nav_privacy_policy:
                                intent = new Intent(HomeActivity.this, ActivityWebView.class);
                                intent.putExtra("title", getResources().getString(R.string.privacy_policy));
                                intent.putExtra("url", getString(R.string.server_url) + "home/privacypolicyapp");
                                startActivity(intent);

                                break;
                            case R.id.nav_feedback:
                                intent = new Intent(HomeActivity.this, ActivityWriteFeedback.class);
                                // Name and email are read from the drawer header, so they hold
                                // whatever getData last filled in, or the layout's text if the
                                // profile has not loaded yet.
                                intent.putExtra("name", tvName.getText().toString());
                                intent.putExtra("email", tvEmail.getText().toString());
                                startActivity(intent);
                                break;
                            case R.id.nav_rate_us:
                                RQUtil.rate_on_playstore(HomeActivity.this);
                                break;
                            case R.id.nav_logout:
                                RedquantaApplication.getInstance().logout();
                                break;
                        }

                        return true;
                    }
                });

        // getData fills the drawer header asynchronously, while set_location adds the toolbar
        // labels at once from the stored current city.
        getData();
        set_location();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case returns true at once; the notification and map cases start their screen
        // and then still fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.item_notification:
                startActivity(new Intent(this, NotificationsActivity.class));
                break;
            case R.id.item_map:
                startActivity(new Intent(this, MapActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // One transaction is built for every click and filled only by the tab cases below.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The toolbar labels carry integer tags; only the radius label opens the dialog, while the
        // location label's tag leads to no action.
        if(v.getTag() != null)
        {
            int tag = (int) v.getTag();
            if(tag == TEXTVIEW_RADIUS_ID) {
                show_range_dialog();
            }
        }
        switch (v.getId()) {
            case R.id.ll_discover: {
                // Every tab case resets the whole bar first, then colours its own label and swaps
                // in its red icon, so only one tab ever looks selected.
                resetBottomBar();

                tvDiscover.setTextColor(getResources().getColor(R.color.colorPrimary));
                ivDiscover.setImageResource(R.mipmap.discover_red);

                ft.replace(R.id.fragment_home, discoverFragment);
                break;
            }
            case R.id.ll_activity: {
                resetBottomBar();

                tvActivity.setTextColor(getResources().getColor(R.color.colorPrimary));
                ivActivity.setImageResource(R.mipmap.activity_red);

                if (activityFragment == null) {
                    activityFragment = new ActivityFragment();
                }
                ft.replace(R.id.fragment_home, activityFragment);
                break;
            }
            case R.id.ll_search: {
                resetBottomBar();

                tvSearch.setTextColor(getResources().getColor(R.color.colorPrimary));
                ivSearch.setImageResource(R.mipmap.search_red);

                ft.replace(R.id.fragment_home, searchFragment);
                break;
            }
            // Profile and camera open separate screens and leave the tab highlight and the
            // fragment unchanged.
            case R.id.ll_profile:
                showProfile();
                break;
            case R.id.ll_camera:
                startActivity(new Intent(this, CameraActivity.class));
                break;
        }
        // Each tab switch becomes a back-stack entry, so back steps through earlier tabs. A click
        // that replaces nothing adds no entry.
        if (!ft.isEmpty())
            ft.addToBackStack(null);
        // The transaction is dropped when the activity is finishing. Any exception from commit,
        // for example a commit after the state was saved, is printed instead of crashing.
        if (!isFinishing()) {
            try {
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showProfile() {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    /**
     * Resets all four tabs, the profile one included, to black text and their default icons.
     */
    private void resetBottomBar() {
        tvDiscover.setTextColor(getResources().getColor(R.color.black));
        ivDiscover.setImageResource(R.mipmap.discover);

        tvActivity.setTextColor(getResources().getColor(R.color.black));
        ivActivity.setImageResource(R.mipmap.activity);

        tvSearch.setTextColor(getResources().getColor(R.color.black));
        ivSearch.setImageResource(R.mipmap.search);

        tvProfile.setTextColor(getResources().getColor(R.color.black));
        ivProfile.setImageResource(R.mipmap.profile);
    }

    private void getData() {
        if (isFinishing()) {
            return;
        }
        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds, is rejected or fails.
        showProgressDialog();
        RedquantaApplication.getInstance().getRestClient().dpGeneral()
                .enqueue(new Callback<DpGeneralResponse>() {
                    @Override
                    public void onResponse(Call<DpGeneralResponse> call,
                                           Response<DpGeneralResponse> response) {
                        dismissProgressDialog();
                        // A non-2xx response or a status other than 1 leaves the header unchanged
                        // with no message shown.
                        if (!response.isSuccessful()) return;
                        if (response.body().getStatus() != 1) return;

                        DpGeneralResponse profile = response.body();
                        // The whole profile is stored as JSON under "general_profile" for later
                        // reads elsewhere in the app.
                        application.saveStringSp("general_profile", new Gson().toJson(profile));

                        tvName.setText(profile.getFirstName() + " " + profile.getLastName());
                        tvEmail.setText(profile.getEmail());
                        // The bottom-bar profile label shows the first and last name on two lines.
                        tvProfile.setText(profile.getFirstName() + "\n" + profile.getLastName());

                        // The picture is loaded only for a non-empty URL, so the header keeps its
                        // default image otherwise.
                        if (profile.getPicUrl() != null && profile.getPicUrl().length() > 0) {
                            RedquantaApplication.getInstance().picasso
                                    .load(profile.getPicUrl()).into(ivPic);
                        }
                    }

                    @Override
                    public void onFailure(Call<DpGeneralResponse> call, Throwable t) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Builds the two toolbar labels from the stored current city; with no city the user is logged
     * out and no labels are added.
     */
    public void set_location()
    {
        City location_city = RedquantaApplication.getInstance().getCurrentLocation();

        if(location_city == null)
        {
            RedquantaApplication.getInstance().logout();
        }else{
            tv_location = new RegularTextView(HomeActivity.this);

            tv_location.setTag(TEXTVIEW_LOCATION_ID);
            tv_location.setClickable(true);
            // The cast binds to scaledDensity before the multiplication, so a scaledDensity of
            // 2.75 gives (int)2.75 * 5 = 10 px of left padding.
            tv_location.setPadding((int) RQUtil.get_display_metrics(HomeActivity.this).scaledDensity * 5, 0, 0, 0);
            tv_location.setTextColor(getResources().getColor(R.color.white));
            tv_location.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

            // The area name is concatenated onto "" to make a String, then passed through
            // RQUtil.limit with 9 before RQUtil.setText shows it.
            final String txt = RQUtil.limit("" + location_city.getAreaName(), 9);
            RQUtil.setText(txt, tv_location, HomeActivity.this);

            tv_location.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Both labels send clicks to this activity's onClick, where their tags decide the
            // action.
            tv_location.setOnClickListener(HomeActivity.this);

            tv_radius = new RegularTextView(HomeActivity.this);

            tv_radius.setTag(TEXTVIEW_RADIUS_ID);
            tv_radius.setTextColor(getResources().getColor(R.color.white));
            tv_radius.setClickable(true);

            tv_radius.setGravity(Gravity.CENTER);
            tv_radius.setPadding((int) RQUtil.get_display_metrics(HomeActivity.this).scaledDensity * 5, 0, 0, 0);

            tv_radius.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            tv_radius.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv_radius.setOnClickListener(HomeActivity.this);

            // Reads the saved radius, 50 when none is stored; a stored 30 is shown as an
            // underlined "30km".
            radius_value = application.getSharedPreferences().getInt("PREF_INT_MAX_DISTANCE", 50);
            tv_radius.setText(Html.fromHtml("<u>" + String.valueOf(radius_value) + "km</u> "));

            toolbar.addView(tv_location);
            toolbar.addView(tv_radius);
        }
    }

    /**
     * Re-reads the saved radius into the toolbar label; it relies on set_location having created
     * tv_radius.
     */
    public void refreshLocation() {

        radius_value = application.getSharedPreferences().getInt("PREF_INT_MAX_DISTANCE", 50);
        tv_radius.setText(Html.fromHtml("<u>" + String.valueOf(radius_value) + "km</u> "));

    }

    private void show_range_dialog() {
        RQUtil.get_display_metrics(HomeActivity.this);

        // A fresh dialog is built on each open, so its seek bar always starts from the stored
        // radius and not from an earlier unapplied drag.
        radius_dialog = new Dialog(HomeActivity.this);

        LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
        View content = inflater.inflate(R.layout.dialog_radius_select, null, false);
        radius_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the inflated layout draw its own shape without the
        // default dialog frame.
        radius_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        radius_dialog.setContentView(content);
        radius_dialog.show();

        // Views are looked up through the dialog, whose content view was set above, rather than
        // through the activity.
        radius_seek = (SeekBar) radius_dialog.findViewById(R.id.seek_radius);
        tv_seek = (TextView) radius_dialog.findViewById(R.id.tv_seek);
        btn_apply = (Button) radius_dialog.findViewById(R.id.btn_apply);

        radius_value = application.getSharedPreferences().getInt("PREF_INT_MAX_DISTANCE", 50);
        // Seek progress is used directly as kilometres: progress 25 shows "25" and, once applied,
        // "25km".
        radius_seek.setProgress(radius_value);
        tv_seek.setText(String.valueOf(radius_value));

        radius_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radius_value = progress;
                tv_seek.setText(String.valueOf(radius_value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply updates the label, saves the radius to preferences and asks the discover
                // tab to fetch again; closing the dialog any other way saves nothing.
                radius_dialog.dismiss();

                tv_radius.setText(Html.fromHtml("<u>" + String.valueOf(radius_value) + "km</u>"));
                RQUtil.writeDataInSharedPreference("PREF_INT_MAX_DISTANCE", radius_value, application.getSharedPreferences(), false);

                discoverFragment.getData();
            }
        });

    }

}
