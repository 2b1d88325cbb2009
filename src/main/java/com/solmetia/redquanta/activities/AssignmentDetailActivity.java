/*
 * Shows one shop's assignment as a header with brand image, address, hours and reimbursement,
 * above a tabbed pager. The pager has a details tab and, when the launching intent carries a
 * customer id, a related-missions tab. onCreate builds the views and the pager first, then
 * requests the details for the intent's shop id. The response fills the header directly and hands
 * the whole record to the details fragment. The current city is read once at start and later picks
 * the currency symbol.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.fragments.AssignmentDetailFragment;
import com.solmetia.redquanta.fragments.MoreAssignmentFragment;
import com.solmetia.redquanta.models.AssignmentDetailResponse;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentDetailActivity extends BaseActivity  {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    public ImageView ivBrand;
    public TextView tv_location, tv_time, tv_reimbursement;
    /**
     * Kept so the network callback can pass the response to the same fragment instance the pager
     * shows; it is set in setupViewPager, which runs before the request is sent.
     */
    private AssignmentDetailFragment assignmentDetailFragment;
    private City city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the base onCreate has applied its own theme, so it replaces that theme;
        // it must come before setContentView for the layout to use it.
        setTheme(R.style.NoTitleAppTheme);
        setContentView(R.layout.activity_assignmet_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("customer_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        city = RedquantaApplication.getInstance().getCurrentLocation();

        ivBrand = findViewById(R.id.iv_brand);
        tv_location = findViewById(R.id.tv_location);
        tv_time = findViewById(R.id.tv_time);
        tv_reimbursement = findViewById(R.id.tv_reimbursement);
        viewPager = findViewById(R.id.viewpager);
        // The pager must be set up before the request below, or the callback's setData call would
        // find no fragment to fill.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        showProgressDialog();
        restService.assignmentDetails(getIntent().getStringExtra("shop_id"),"general_training").enqueue(new Callback<AssignmentDetailResponse>() {
            @Override
            public void onResponse(Call<AssignmentDetailResponse> call, Response<AssignmentDetailResponse> response) {
                dismissProgressDialog();
                // Any other outcome, a non-2xx reply or a status other than 1, only closes the
                // progress dialog and leaves the header empty.
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    AssignmentDetailResponse detail = response.body();
                    RedquantaApplication.getInstance().picasso.load(detail.getImagePath()).into(ivBrand);
                    RQUtil.setText(detail.getLocationAddress(), tv_location, AssignmentDetailActivity.this);
                    RQUtil.setText(getString(R.string.open_hours) +" "+detail.getOpenHours()+getString(R.string.open_days) +" "+detail.getOpenDays(), tv_time, AssignmentDetailActivity.this);
                    assignmentDetailFragment.setData(detail);

                    // A total of zero shows the reimbursement text with its label. Otherwise the
                    // country name picks the currency symbol, so "India" with a total of 500 gives
                    // "₹ 500" and any other country gives "$ 500".
                    if(detail.getTotalAmount()==0)
                    {
                        RQUtil.setText(getString(R.string.reimbursement) +" "+detail.getReimbursement(), tv_reimbursement, AssignmentDetailActivity.this);
                    }
                    else
                    {
                        switch (city.getCountryName()) {
                            case "India":
                                tv_reimbursement.setText("₹ " + detail.getTotalAmount());
                                break;
                            default:
                                tv_reimbursement.setText("$ " + detail.getTotalAmount());
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AssignmentDetailResponse> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Tabs keep insertion order: details is always tab 0, and related missions becomes tab 1 only
     * when the intent has a "customer_id" extra.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        assignmentDetailFragment = new AssignmentDetailFragment();
        adapter.addFragment(assignmentDetailFragment, getString(R.string.details));
        if (getIntent().hasExtra("customer_id"))
            adapter.addFragment(new MoreAssignmentFragment(), getString(R.string.related_missions));
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds the pages and their titles in two lists that addFragment fills together, so index i in
     * one list matches index i in the other.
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
        // The toolbar's up arrow closes this screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
