/*
 * Lists the user's activity history in a RecyclerView, loaded from
 * restService.pendingAndReviewActivity with a type of empty (all), review or pending. The first
 * successful response creates a HistoryAdapter, and later responses only swap its items, so the
 * adapter and the selection listener it was given last for the whole screen. Choosing an entry in
 * the adapter's filter sends a new request, while pull-to-refresh and the first load always ask
 * for every activity. An unsuccessful reply or a status other than 1 shows the empty-state
 * message, and a network failure only stops the refresh indicator.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.adapters.HistoryAdapter;
import com.solmetia.redquanta.models.ActivityStatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryActivity extends BaseActivity{

    private TextView tvNoItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    private View llNoItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the search results layout, which supplies the list, the empty-state views and the
        // swipe container.
        setContentView(R.layout.activity_search_results);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.history));
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        llNoItems = findViewById(R.id.ll_no_items);
        tvNoItems = (TextView) findViewById(R.id.tv_no_items);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads every activity, not the type last chosen in the adapter's
                // filter.
                get_results("");
            }
        });
        // Shows the refresh indicator for the first load; each response or failure turns it off
        // again.
        swipeRefreshLayout.setRefreshing(true);
        get_results("");
    }

    private void get_results(String type){
        // showErrorDialog is inherited from BaseActivity and is set to false before each request.
        showErrorDialog = false;
        Call<ActivityStatusResponse> activityStatusResponseCall = restService.pendingAndReviewActivity(type);
        activityStatusResponseCall.enqueue(new Callback<ActivityStatusResponse>() {
            @Override
            public void onResponse(Call<ActivityStatusResponse> call, Response<ActivityStatusResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Rows are shown only when the HTTP call succeeds and the body reports status 1.
                if (response.isSuccessful() && response.body().getStatus() == 1){
                    llNoItems.setVisibility(View.GONE);
                    // Built only once. Its listener keeps calling get_results on this same
                    // activity, and later successful calls reach the else branch and replace the
                    // items.
                    if (adapter == null){
                        adapter = new HistoryAdapter(response.body(), HistoryActivity.this, new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // position 1 shows reviewed, 2 pending, anything else all activities
                                if (position == 1){
                                    get_results("review");
                                } else if (position == 2){
                                    get_results("pending");
                                } else {
                                    get_results("");
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        // Only the activity list is replaced; the adapter keeps the listener it
                        // was built with.
                        adapter.setItems(response.body().getActivities());
                    }
                } else {
                    // The rows of the earlier filter go; the filter row stays for another choice.
                    if (adapter != null)
                        adapter.setItems(null);
                    llNoItems.setVisibility(View.VISIBLE);
                    tvNoItems.setText(getString(R.string.no_activities_found));
                }
            }

            @Override
            public void onFailure(Call<ActivityStatusResponse> call, Throwable t) {
                // On failure the earlier rows and the empty-state view are left as they were.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
