/*
 * Runs an assignment search from filters passed in the launching intent and lists the results
 * through a MoreAdapter, with an empty-state view for no results or errors. onCreate copies the
 * extras into fields, and get_results turns those fields into a query map for
 * restService.moreAssignments, both when the screen opens and on each pull-to-refresh. The first
 * successful response creates the adapter, and later ones only replace its items.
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
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.adapters.MoreAdapter;
import com.solmetia.redquanta.models.MoreAssignmentResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MoreAdapter adapter;
    private View llNoItems;
    private TextView tvNoItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int cus_id;

    /**
     * Page size and start index, sent as count and start. onCreate sets them to 10 and 0 and
     * nothing here changes them afterwards, so every request asks for the first ten results.
     */
    int count = 50;
    int offset = 0;
    /**
     * -1 marks a filter that was not passed; the category is kept as a string because it goes
     * straight into the query map.
     */
    private int selected_area = -1;
    private double selected_lat = -1;
    private double selected_lng = -1;
    private String selected_cat = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        offset = 0;
        count = 10;

        // getExtras() must not be null, so the screen has to be started with an extras bundle.
        selected_area = getIntent().getExtras().getInt("sel_area", -1);
        selected_lat = getIntent().getExtras().getDouble("sel_lat", -1);
        selected_lng = getIntent().getExtras().getDouble("sel_lng", -1);
        // getInt returns 0 when sel_cat is missing, so only an explicit -1 drops the category
        // filter; a missing extra sends category 0.
        selected_cat = String.valueOf(getIntent().getExtras().getInt("sel_cat"));
        cus_id = getIntent().getExtras().getInt("customer_id", -1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.txt_search_result));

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

        // The spinner is started by hand because setRefreshing does not fire the refresh listener;
        // each callback stops it.
        swipeRefreshLayout.setRefreshing(true);
        get_results();
    }

    private void get_results() {
        showErrorDialog = false;
        RedquantaApplication.getInstance().getCurrentLocation();
        HashMap<String, String> map = new HashMap<>();

        if (selected_cat != null && !selected_cat.equalsIgnoreCase("-1"))
            map.put("category", selected_cat);
        map.put("count", String.valueOf(count));
        // Latitude and longitude are sent as a pair keyed only on the latitude: with selected_lat
        // at -1 neither goes out.
        if (selected_lat != -1) {
            map.put("lat", String.valueOf(selected_lat));
            map.put("lng", String.valueOf(selected_lng));
        }
        // city_id is sent every time, as -1 when no area was passed.
        map.put("city_id", String.valueOf(selected_area));
        if (cus_id != -1)
            map.put("customer_id", "" + cus_id);
        map.put("start", String.valueOf(offset));
        // Fixed search window from 0 to 1000 and 1week for both type and sort, all sent as
        // strings.
        map.put("distance", "0");
        map.put("max_distance", "1000");
        map.put("type", "1week");
        map.put("sort", "1week");

        restService.moreAssignments(map).enqueue(new Callback<MoreAssignmentResponse>() {
            @Override
            public void onResponse(Call<MoreAssignmentResponse> call, Response<MoreAssignmentResponse> response) {
                swipeRefreshLayout.setRefreshing(false);

                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    llNoItems.setVisibility(View.GONE);
                    // The first success builds the adapter from the whole response; later
                    // refreshes reuse it and only swap in the new assignments list.
                    if (adapter == null) {
                        adapter = new MoreAdapter(response.body(), SearchResultsActivity.this);
                        recyclerView.setAdapter(adapter);
                    } else
                        adapter.setItems(response.body().getAssignments());

                } else {
                    llNoItems.setVisibility(View.VISIBLE);
                    // Retrofit leaves the body null for non-2xx responses, and then the empty view
                    // keeps its previous text.
                    if (response.body() != null) {
                        RQUtil.setText(response.body().getMessage(), tvNoItems, SearchResultsActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<MoreAssignmentResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                llNoItems.setVisibility(View.VISIBLE);
                // Network or parsing failures show a generic retry message in place of a server
                // message.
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
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
