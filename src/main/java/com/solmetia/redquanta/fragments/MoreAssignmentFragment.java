/*
 * Shows a pull-to-refresh list of assignments from the moreAssignments REST call, for the current
 * location and the customer id passed in the host activity's intent. getData runs once when the
 * view is created and again on each swipe. The first successful response creates a MoreAdapter and
 * later ones replace its items. A failed request stops the spinner and shows a retry message.
 */
package com.solmetia.redquanta.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.adapters.MoreAdapter;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.MoreAssignmentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreAssignmentFragment extends Fragment {
    /**
     * Host activity, cast in onCreate; supplies restService and the intent that carries
     * "customer_id".
     */
    BaseActivity baseActivity;
    private RecyclerView recyclerView;
    private MoreAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_more, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Turned on in code because setRefreshing does not fire onRefresh; getData on the next
        // line does the first load.
        swipeRefreshLayout.setRefreshing(true);
        getData();
        return view;
    }

    /**
     * Builds the request from the current city and the host's intent, then updates the list from
     * the response. A response without status 1 only stops the spinner.
     */
    private void getData() {
        City city = RedquantaApplication.getInstance().getCurrentLocation();
        HashMap<String, String> stringMap = new HashMap<>();
        // toString is called on the latitude, longitude and city id, so none of them may be null.
        stringMap.put("lat", city.getLatitude().toString());
        stringMap.put("long", city.getLongitude().toString());
        stringMap.put("city_id", city.getCityId().toString());
        // Always asks for the first page of 10 (offset 0, count 10). A refresh reloads this same
        // page and does not append to it.
        stringMap.put("offset", "0");
        stringMap.put("count", "10");
        // Taken from the intent that launched the host activity; it is null when that extra is
        // missing.
        stringMap.put("customer_id", baseActivity.getIntent().getStringExtra("customer_id"));
        baseActivity.restService.moreAssignments(stringMap).enqueue(new Callback<MoreAssignmentResponse>() {
            @Override
            public void onResponse(Call<MoreAssignmentResponse> call, Response<MoreAssignmentResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    // The adapter is created once, from the whole response body. Later refreshes
                    // pass only the assignments list.
                    if (adapter == null) {
                        adapter = new MoreAdapter(response.body(), baseActivity);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setItems(response.body().getAssignments());
                    }
                }
            }

            @Override
            public void onFailure(Call<MoreAssignmentResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                new FailureDialog(baseActivity, getString(R.string.please_try_again));
            }
        });
    }
}
