/*
 * Lists the user's missions near the current city in pages of 10, with pull-to-refresh, a search
 * field and load-more paging. A fresh load (on resume, refresh, search or a cancelled mission)
 * sets offset to 0 and calls getData, whose response replaces the list. A load-more adds 10 to
 * offset, and its response is appended. offset and isLoading are shared by the adapter's load-more
 * callback and the network callbacks, and isLoading stops a second page request from starting
 * while one is pending.
 */
package com.solmetia.redquanta.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.adapters.MyMissionAdapter;
import com.solmetia.redquanta.dialogs.MissionCancelDialog;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.MyMissionResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BaseActivity baseActivity;
    private RecyclerView recyclerView;
    private MyMissionAdapter adapter;
    /**
     * Index of the first item requested; it moves in steps of 10, the page size sent as count.
     */
    private int offset = 0;
    private View llNoItems;
    private TextView tvNoItems;
    private EditText etSearch;
    /**
     * True from a load-more request until its response or failure arrives.
     */
    private boolean isLoading = false;

    public ActivityFragment() {
    }

    @SuppressWarnings("unused")
    public static ActivityFragment newInstance(int columnCount) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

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
        View view = inflater.inflate(R.layout.fragment_activity, container, false);

        Context context = getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        llNoItems = view.findViewById(R.id.ll_no_items);
        tvNoItems = (TextView) view.findViewById(R.id.tv_no_items);
        // A recreated view starts with no adapter, so the first response builds a new one and
        // attaches it to this RecyclerView.
        adapter = null;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                getData();
            }
        });
        etSearch = (EditText) view.findViewById(R.id.et_filter);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search or done action, or on an Enter key press;
                // Shift+Enter is left unconsumed so the field handles it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event == null || !event.isShiftPressed()) {
                        // the user is done typing.
                        swipeRefreshLayout.setRefreshing(true);
                        offset = 0;
                        getData();
                        return true; // consume.
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sends the current city's coordinates and id, the search text and the paging window to the
     * mission endpoint. The response handler replaces the list, appends to it or shows the empty
     * view, depending on the adapter and offset.
     */
    private void getData() {
        City city = RedquantaApplication.getInstance().getCurrentLocation();
        HashMap<String, String> map = new HashMap<>();
        map.put("lat", "" + city.getLatitude());
        map.put("long", "" + city.getLongitude());
        map.put("city_id", "" + city.getCityId());
        map.put("searchString", etSearch.getText().toString());
        map.put("offset", "" + offset);
        map.put("count", "10");
        baseActivity.showErrorDialog = false;
        RedquantaApplication.getInstance().getRestClient().myMission(map).enqueue(new Callback<MyMissionResponse>() {
            @Override
            public void onResponse(Call<MyMissionResponse> call, Response<MyMissionResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    isLoading = false;
                    // The first successful response creates the adapter with the cancel and
                    // load-more callbacks; later responses reuse the same adapter.
                    if (adapter == null) {
                        adapter = new MyMissionAdapter(response.body(), getActivity(), new MissionCancelDialog.OnMissionCancelled() {
                            @Override
                            public void onMissionCancelled() {
                                // A cancelled mission reloads the first page so the list reflects
                                // the change.
                                offset = 0;
                                getData();
                            }
                        }, new MyMissionAdapter.OnLoadMoreInterface() {
                            @Override
                            public void getLoadMoreCallBack() {
                                // While a page is pending, the call is ignored: if the footer is
                                // bound again before that page arrives, offset 10 stays 10 instead
                                // of jumping to 20.
                                if (!isLoading) {
                                    offset += 10;
                                    getData();
                                }
                                isLoading = true;
                                Log.i("LoadMore","LoadMore Called");
                            }
                        });
                        llNoItems.setVisibility(View.GONE);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoItems.setVisibility(View.GONE);
                        // offset 0 means a fresh load, so the results replace the list; a higher
                        // offset appends a page.
                        if(offset == 0) {
                            adapter.setItems(response.body().getResults());
                        } else {
                            adapter.addItems(response.body().getResults());
                        }
                    }
                } else if (adapter != null && offset > 0) {
                    // A refused load-more ends the paging; the pages already shown stay.
                    isLoading = false;
                    adapter.addItems(new ArrayList<>());
                } else {
                    // A refused first page clears any items shown and puts the server's message in
                    // the empty view when the response has a body.
                    if(adapter != null) {
                        adapter.setItems(new ArrayList<>());
                    }
                    llNoItems.setVisibility(View.VISIBLE);
                    if (response.body() != null) {
                        RQUtil.setText(response.body().getMessage(), tvNoItems, getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<MyMissionResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // A failed load-more is asked for again when the footer is next bound.
                if (isLoading && offset > 0) offset -= 10;
                isLoading = false;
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
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads the first page with the spinner showing; this is
        // also how the list is first filled.
        swipeRefreshLayout.setRefreshing(true);
        offset = 0;
        getData();
    }
}
