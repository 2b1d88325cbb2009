/*
 * Lists the shopper's payments with pull-to-refresh and a paid/unpaid filter shown inside
 * PaymentsAdapter. The filter index (0 all, 1 paid, 2 unpaid) is kept in position and turned into
 * the payment_status string sent to getShopperPayment. A selection in the adapter's filter stores
 * the new index and reloads, and a swipe reloads with the stored index. The first success creates
 * the adapter and later ones replace its list. The filter is hidden only when the unfiltered list
 * comes back empty.
 */
package com.solmetia.redquanta.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.adapters.PaymentsAdapter;
import com.solmetia.redquanta.models.PaymentsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentsFragment extends Fragment {
    BaseActivity baseActivity;
    private RecyclerView recyclerView;
    private PaymentsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set again from the position argument on every getData call, so its starting value is never
     * sent.
     */
    private String payment_status = "";
    /**
     * Filter index chosen in the adapter. It starts at 0 (all payments) and is kept across swipe
     * refreshes.
     */
    private int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payments, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(position);
            }
        });
        swipeRefreshLayout.setRefreshing(true);
        getData(position);

        return view;
    }

    /**
     * Maps 1 to "paid", 2 to "unpaid" and any other value to the empty string. For example,
     * position 2 sends "unpaid" and position 0 sends "".
     */
    private void getData(final int position) {
        if (position == 1) {
            payment_status = "paid";
        } else if (position == 2) {
            payment_status = "unpaid";
        } else {
            payment_status = "";
        }
        baseActivity.restService.getShopperPayment(payment_status).enqueue(new Callback<PaymentsResponse>() {
            @Override
            public void onResponse(Call<PaymentsResponse> call, Response<PaymentsResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    if (adapter == null) {
                        // The listener is created once, with the adapter, and stays tied to this
                        // fragment for every later reload.
                        adapter = new PaymentsAdapter(response.body(), baseActivity, new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Stored before reloading so that a later swipe refresh keeps the
                                // same filter.
                                PaymentsFragment.this.position = i;
                                getData(i);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setItems(response.body().getPaymentList());
                    }
                    // Hides the filter only when the all-payments view is empty. An empty paid or
                    // unpaid result keeps it visible, so position 2 with zero unpaid payments can
                    // still switch back.
                    if (position == 0 && response.body().getPaymentList().size() == 0) {
                        adapter.showFilter(false);
                    } else adapter.showFilter(true);
                }
            }

            // A failure only logs and stops the spinner; the current list stays on screen.
            @Override
            public void onFailure(Call<PaymentsResponse> call, Throwable t) {
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


}
