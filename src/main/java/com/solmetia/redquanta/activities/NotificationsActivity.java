/*
 * Shows the user's notifications in a list with pull-to-refresh and an empty-state panel. getData
 * requests the first page (count 50, offset 0). The first good reply creates the adapter, and
 * later replies replace its items. Error replies, failed requests and empty lists all clear the
 * list and show the zero-count panel. The clear button only empties the list on the device; the
 * next refresh fills it again.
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
import com.solmetia.redquanta.adapters.NotificationAdapter;
import com.solmetia.redquanta.models.NotificationResponse;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private TextView txtCount, txtClear, tvNoItems;
    private View llNoItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Neither value changes in this class, so every refresh requests the same first 50
     * notifications.
     */
    int count = 50;
    int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);


        getSupportActionBar().setTitle(getString(R.string.notification));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        txtCount = findViewById(R.id.txt_count);
        txtClear = findViewById(R.id.txt_clear);
        llNoItems = findViewById(R.id.ll_no_items);
        tvNoItems = findViewById(R.id.tv_no_items);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Setting the refresh state from code does not call the refresh listener, so the spinner
        // is turned on here and getData is called directly.
        swipeRefreshLayout.setRefreshing(true);
        getData();

        // No request is sent here; the next refresh fetches the notifications again.
        findViewById(R.id.txt_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.clear();
                txtClear.setVisibility(View.GONE);
                txtCount.setText(getString(R.string.new_notifications, 0));
                llNoItems.setVisibility(View.VISIBLE);
                tvNoItems.setText(getString(R.string.there_are_0_notifications));

            }
        });

    }


    private void getData() {
        // Cleared before each request; the flag belongs to BaseActivity.
        showErrorDialog = false;
        restService.getAllNotifications(count, offset).enqueue(new retrofit2.Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {

                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful() && response.body().getStatus().intValue() == 1) {

                    if (adapter == null) {
                        // The adapter is built from the whole response the first time; later
                        // refreshes only pass the notification list to setItems.
                        adapter = new NotificationAdapter(response.body(), NotificationsActivity.this);
                        recyclerView.setAdapter(adapter);
                        // The header shows the server's total count, which can differ from the
                        // number of rows shown.
                        txtCount.setText(getString(R.string.new_notifications, response.body().getTotalCount()));
                    } else {
                        adapter.setItems(response.body().getNotifications());
                        txtCount.setText(getString(R.string.new_notifications, response.body().getTotalCount()));
                    }
                    // An empty list overrides the total shown above with 0 and switches to the
                    // empty panel.
                    if (adapter.getItemCount() == 0) {
                        txtCount.setText(getString(R.string.new_notifications, 0));
                        llNoItems.setVisibility(View.VISIBLE);
                        txtClear.setVisibility(View.GONE);
                        tvNoItems.setText(getString(R.string.there_are_0_notifications));
                    } else {
                        txtClear.setVisibility(View.VISIBLE);
                        llNoItems.setVisibility(View.GONE);
                    }
                } else {
                    // A non-1 status or an HTTP error is shown as if there were no notifications.
                    if (adapter != null)
                        adapter.clear();
                    txtCount.setText(getString(R.string.new_notifications, 0));
                    llNoItems.setVisibility(View.VISIBLE);
                    txtClear.setVisibility(View.GONE);
                    tvNoItems.setText(getString(R.string.there_are_0_notifications));
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                // A failed request stops the spinner and clears any list already shown.
                swipeRefreshLayout.setRefreshing(false);
                if (adapter != null)
                    adapter.clear();
                txtCount.setText(getString(R.string.new_notifications, 0));
                llNoItems.setVisibility(View.VISIBLE);
                txtClear.setVisibility(View.GONE);
                tvNoItems.setText(getString(R.string.there_are_0_notifications));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Consuming the home item keeps it from reaching the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
