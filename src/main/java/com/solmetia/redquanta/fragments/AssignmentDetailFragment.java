/*
 * Shows an assignment detail response as a vertical list; the host pushes the data in through
 * setData, and nothing is loaded here.
 */
package com.solmetia.redquanta.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.adapters.AssignmentDetailAdapter;
import com.solmetia.redquanta.models.AssignmentDetailResponse;

public class AssignmentDetailFragment extends Fragment {

    private RecyclerView recyclerView;
    BaseActivity baseActivity;
    private AssignmentDetailAdapter assignmentDetailAdapter;

    public AssignmentDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept for the layout manager and the adapter.
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assignmet_detail, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        return view;
    }
    
    /**
     * Builds a new adapter for each response. The adapter is attached only when the list view
     * already exists; otherwise it stays in the field.
     */
    public void setData(AssignmentDetailResponse response) {
        assignmentDetailAdapter = new AssignmentDetailAdapter(response, baseActivity);
        if(recyclerView != null) {
            recyclerView.setAdapter(assignmentDetailAdapter);
        }
    }

}
