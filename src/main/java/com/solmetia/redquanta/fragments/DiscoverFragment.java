/*
 * Loads the customers around the current city, filtered by distance, category, type and sort
 * values saved in shared preferences, and shows them or an empty-state message. getData runs when
 * the view is created, on pull-to-refresh and after the filter screen returns RESULT_OK, and each
 * run replaces the whole list. A successful response also carries a version code; when it is
 * higher than the installed one, an update prompt appears at most once per fragment instance. The
 * error and failure paths update the empty view only while getActivity() is non-null, since a
 * response can arrive after the fragment has left its activity.
 */
package com.solmetia.redquanta.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.activities.FilterActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.adapters.MyDiscoverRecyclerViewAdapter;
import com.solmetia.redquanta.models.BrandList;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyDiscoverRecyclerViewAdapter adapter;
    private BaseActivity baseActivity;
    private View llNoItems;
    private TextView tvNoItems;

    public DiscoverFragment() {
    }

    @SuppressWarnings("unused")
    public static DiscoverFragment newInstance(int columnCount) {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Nothing in this class changes offset, so every request asks for the first 100 items.
     */
    private int offset = 0;
    /**
     * Request code that marks results coming back from FilterActivity.
     */
    private final static int REQUEST_FILTER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_list, container, false);

        Context context = view.getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        llNoItems = view.findViewById(R.id.ll_no_items);
        tvNoItems = (TextView) view.findViewById(R.id.tv_no_items);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        swipeRefreshLayout.setRefreshing(true);
        // A recreated view gets a new adapter from its first response, attached to the new
        // RecyclerView.
        adapter = null;
        View fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent filterIntent = new Intent(getContext(), FilterActivity.class);
                startActivityForResult(filterIntent, REQUEST_FILTER);
            }
        });

        getData();
        return view;
    }

    /**
     * Each preference falls back to a default when unset: distance 0, max distance 50, category
     * "10", type "1week" and sort "distance". The max-distance value is sent twice, as
     * max_distance and as radius.
     */
    public void getData() {
        baseActivity.showErrorDialog = false;
        swipeRefreshLayout.setRefreshing(true);
        City city = RedquantaApplication.getInstance().getCurrentLocation();
        RedquantaApplication app = RedquantaApplication.getInstance();
        HashMap<String, String> map = new HashMap<>();
        map.put("distance", String.valueOf(app.getSharedPreferences().getInt("PREF_INT_DISTANCE", 0)));
        map.put("max_distance", String.valueOf(app.getSharedPreferences().getInt("PREF_INT_MAX_DISTANCE", 50)));
        map.put("category", app.getSharedPreferences().getString("PREF_ST_CATEGORY", String.valueOf(10)));
        map.put("type", app.getSharedPreferences().getString("PREF_ST_TYPE", "1week"));
        map.put("sort", app.getSharedPreferences().getString("PREF_ST_SORT", "distance"));
        // Without a current city the user is logged out and no request is sent; the preference
        // values read above are then discarded.
        if (city == null) {
            RedquantaApplication.getInstance().logout();
            return;
        }
        map.put("lat", "" + city.getLatitude());
        map.put("lng", "" + city.getLongitude());
        map.put("city_id", "" + city.getCityId());
        map.put("radius", String.valueOf(app.getSharedPreferences().getInt("PREF_INT_MAX_DISTANCE", 50)));
        map.put("offset", "" + offset);
        map.put("count", "100");
        RedquantaApplication.getInstance().getRestClient().brandList(map).enqueue(new Callback<BrandList>() {
            @Override
            public void onResponse(Call<BrandList> call, Response<BrandList> response) {
                swipeRefreshLayout.setRefreshing(false);
                // A successful response replaces the whole list; nothing is appended here, because
                // offset stays 0.
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    llNoItems.setVisibility(View.GONE);
                    if (adapter == null) {
                        adapter = new MyDiscoverRecyclerViewAdapter(response.body().getCustomerList(), getActivity());
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setItems(response.body().getCustomerList());
                    }
                    // The version check needs the activity's package manager, so it is skipped
                    // once the fragment is detached.
                    if(getActivity() != null) {
                        int versionCode = 0;
                        try {
                            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                            versionCode = pInfo.versionCode;
                            // For example, an installed version code of 12 and a response version
                            // code of 13 show the update prompt; an equal or lower code shows
                            // nothing. A failing package lookup is printed and skips the prompt.
                            if(response.body().getVersionCode() > versionCode)
                            {
                                show_update_alert();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-success status or HTTP error clears the list and shows the server's
                    // message, or the generic no-assignments string when there is no body.
                    if(getActivity() != null) {
                        if (adapter != null) {
                            adapter.setItems(new ArrayList<>());
                        }
                        llNoItems.setVisibility(View.VISIBLE);
                        if (response.body() != null) {
                            RQUtil.setText(response.body().getMessage(), tvNoItems, getActivity());
                        } else {
                            tvNoItems.setText(getString(R.string.no_assignments_error));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandList> call, Throwable t) {
                // A network failure keeps the previous adapter contents and shows the empty view
                // with the generic error text.
                if (getActivity() != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    llNoItems.setVisibility(View.VISIBLE);
                    tvNoItems.setText(getString(R.string.no_assignments_error));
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_FILTER reloads, after asking the host to refresh its
        // location; the cast requires the host to be a HomeActivity.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_FILTER) {
                swipeRefreshLayout.setRefreshing(true);
                ((HomeActivity)getActivity()).refreshLocation();
                getData();
            }
        }
    }

    /**
     * Limits the update prompt to one showing per fragment instance, although every successful
     * load repeats the version check.
     */
    private boolean update_app_alert_shown = false;
    public void show_update_alert() {
        // The prompt is also skipped while the activity is finishing; the flag then stays unset,
        // so a later load can try again.
        if(!update_app_alert_shown && !getActivity().isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.txt_update_app_alert)).setCancelable(true);

            // OK hands off to RQUtil.rate_on_playstore; No thanks has no listener and just closes
            // the dialog.
            alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    RQUtil.rate_on_playstore(getActivity());
                }
            });
            alertDialog.setNegativeButton(getActivity().getResources().getString(R.string.txt_no_thanks), null);
            alertDialog.show();
            update_app_alert_shown = true;
        }
    }
}
