/*
 * Loads the shop referral list from restService when the screen opens and again on every
 * pull-to-refresh. A successful response with status 1 fills the list through a ReferralAdapter.
 * Any other response shows the empty-state view with the server's message, and a network failure
 * shows it with a retry prompt.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.adapters.ReferralAdapter;
import com.solmetia.redquanta.models.ReferAndEarnResponse;
import com.solmetia.redquanta.utils.RQUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Refer-and-earn screen. It reuses the search-results layout and switches between the list of
 * referral offers and the empty-state view.
 */
public class ReferAndEarnActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private View llNoItems;
    private TextView tvNoItems;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.refer_38_earn));

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        llNoItems = findViewById(R.id.ll_no_items);
        tvNoItems = findViewById(R.id.tv_no_items);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_results();
            }
        });

        // setRefreshing does not call the refresh listener, so the spinner is switched on by hand
        // for the first load; every callback path switches it off again.
        swipeRefreshLayout.setRefreshing(true);
        get_results();
    }

    private void get_results() {
        // Set to false before every request, on first load and on each refresh alike.
        showErrorDialog = false;
        restService.getShopReferral().enqueue(new Callback<ReferAndEarnResponse>() {
            @Override
            public void onResponse(Call<ReferAndEarnResponse> call, Response<ReferAndEarnResponse> response) {
                swipeRefreshLayout.setRefreshing(false);

                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    llNoItems.setVisibility(View.GONE);
                    // A new adapter replaces the old one on every success, so a refresh rebuilds
                    // the whole list.
                    recyclerView.setAdapter(new ReferralAdapter(response.body().getReferralList(), ReferAndEarnActivity.this));
                } else {
                    llNoItems.setVisibility(View.VISIBLE);
                    // Retrofit leaves the body null for non-2xx responses, and then the empty view
                    // keeps whatever text it already had.
                    if (response.body() != null) {
                        RQUtil.setText(response.body().getMessage(), tvNoItems, ReferAndEarnActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReferAndEarnResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                llNoItems.setVisibility(View.VISIBLE);
                // Network or parsing failures show a generic retry message, since there is no
                // server message to show.
                tvNoItems.setText(getString(R.string.please_try_again));
            }
        });


    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing here still falls through to the superclass handler, whose result is
            // returned.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
