/*
 * Shows the invite-friends list in a RecyclerView and reloads it on swipe-to-refresh, using one
 * getData call for both the first load and each refresh. The first successful response creates the
 * adapter, and later ones only replace its items. A network failure shows a retry message, while a
 * rejected response or a status other than 1 just stops the spinner.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.adapters.InviteFriendsAdapter;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.InviteFriendsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteFriendsActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Stays null until the first successful response; its presence decides between creating the
     * adapter and updating it.
     */
    private InviteFriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_friends);

        getSupportActionBar().setTitle(getString(R.string.invite_friend));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // The spinner is started by hand because the first load does not come from a swipe, which
        // would otherwise show it.
        swipeRefreshLayout.setRefreshing(true);

        getData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getData() {
        restService.inviteFriends()
                .enqueue(new Callback<InviteFriendsResponse>() {
                    @Override
                    public void onResponse(Call<InviteFriendsResponse> call, Response<InviteFriendsResponse> response) {
                        // The spinner stops on every response, including ones rejected below.
                        swipeRefreshLayout.setRefreshing(false);
                        if (!response.isSuccessful()) {
                            return;
                        }
                        if (response.body().getStatus() != 1) {
                            return;
                        }

                        // The first load hands the whole response to the adapter; later loads pass
                        // only the promotion details array through setItems, so the list keeps the
                        // same adapter.
                        if (adapter == null) {
                            adapter = new InviteFriendsAdapter(response.body(), InviteFriendsActivity.this);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.setItems(response.body().getPromotionDetailsArray());
                        }
                    }

                    @Override
                    public void onFailure(Call<InviteFriendsResponse> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Only transport failures show a dialog; a server-side rejection above is
                        // silent.
                        new FailureDialog(InviteFriendsActivity.this, getString(R.string.please_try_again));
                    }
                });
    }
}
