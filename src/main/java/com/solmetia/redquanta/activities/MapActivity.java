/*
 * Shows assignments near the user's current city as coloured markers on a map and opens a details
 * popup when one is tapped. onCreate attaches a map fragment whose ready callback stores the map
 * and calls load_data, which sends the saved filter preferences and the city's coordinates to the
 * server. A non-empty result goes to load_markers, while an empty or null list goes to
 * loadSelfPosition, which drops a single marker on the city. The markers array is filled in step
 * with the response's assignment list, and onMarkerClick relies on that to find the tapped
 * assignment by index.
 */
package com.solmetia.redquanta.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.models.AllMapAssignmentsResponse;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.MapAssignment;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class MapActivity extends BaseActivity implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {
    /**
     * Null until the map fragment reports ready; every method that uses it runs only after that
     * callback.
     */
    private GoogleMap gmap;
    private SupportMapFragment map_frag;
    private City city;
    private AllMapAssignmentsResponse allMapAssignmentsResponse;
    /**
     * Entry i belongs to assignment i of the response; an entry stays null when that assignment's
     * marker could not be built.
     */
    private Marker[] markers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // A null city makes load_data log the user out instead of requesting anything.
        this.city = RedquantaApplication.getInstance().getCurrentLocation();

        this.map_frag = SupportMapFragment.newInstance();
        // load_data is started from here, so the request and all marker work begin only once a map
        // object exists.
        this.map_frag.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                gmap = map;
                load_data();
            }
        });

        getSupportFragmentManager().beginTransaction().add(R.id.container, this.map_frag).commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_maps));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Unlike a plain return true, this still passes the home item on to the superclass after
        // finishing.
        return super.onOptionsItemSelected(item);
    }

    /*Data Loading Starts Here*/

    private void load_data() {
        if (city != null) {
             showProgressDialog();
            HashMap<String, String> map = new HashMap<>();
            // Defaults when the preference is unset are distance 0, max distance 50, category
            // "10", type "1week" and sort "distance"; radius reuses the max distance value.
            map.put("distance", String.valueOf(application.getSharedPreferences().getInt("PREF_INT_DISTANCE", 0)));
            map.put("max_distance", String.valueOf(application.getSharedPreferences().getInt("PREF_INT_MAX_DISTANCE", 50)));
            map.put("category", application.getSharedPreferences().getString("PREF_ST_CATEGORY", String.valueOf(10)));
            map.put("type", application.getSharedPreferences().getString("PREF_ST_TYPE", "1week"));
            map.put("sort", application.getSharedPreferences().getString("PREF_ST_SORT", "distance"));
            map.put("lat", this.city.getLatitude().toString());
            map.put("lng", this.city.getLongitude().toString());
            map.put("city_id", this.city.getCityId().toString());
            map.put("radius", String.valueOf(application.getSharedPreferences().getInt("PREF_INT_MAX_DISTANCE", 50)));

            this.restService.allMapAssignments(map).enqueue(new retrofit2.Callback<AllMapAssignmentsResponse>() {
                @Override
                public void onResponse(Call<AllMapAssignmentsResponse> call, Response<AllMapAssignmentsResponse> response) {
                    // Skips dismissing the dialog and touching the map once the activity is
                    // finishing.
                    if (!isFinishing()) {
                         dismissProgressDialog();
                        // Only HTTP success with status 1 is used; any other reply just dismisses
                        // the dialog and leaves the map blank.
                        if (response.isSuccessful() && response.body().getStatus().intValue() == 1) {
                            allMapAssignmentsResponse = response.body();
                            if (allMapAssignmentsResponse.getAssignments() != null
                                    && !allMapAssignmentsResponse.getAssignments().isEmpty()) {
                                load_markers();
                            } else {
                                // With no assignments the map still centres on the user's city.
                                loadSelfPosition();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AllMapAssignmentsResponse> call, Throwable t) {
                     dismissProgressDialog();
                }
            });
        } else {
            RedquantaApplication.getInstance().logout();
        }
    }

    private void loadSelfPosition() {
        gmap.getUiSettings().setZoomControlsEnabled(true);
        gmap.getUiSettings().setZoomGesturesEnabled(true);
        gmap.getUiSettings().setMapToolbarEnabled(false);
        // When neither location permission is granted, this returns after the zoom settings, with
        // no marker and no camera move.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        gmap.setMyLocationEnabled(true);
        // No marker click listener is registered on this path, so tapping the city marker never
        // reaches onMarkerClick.
        markers = new Marker[1];
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(city.getLatitude(), city.getLongitude()));
        markers[0] = gmap.addMarker(markerOptions);

        // Fixed zoom of 7 with no bearing or tilt.
        CameraPosition newPos = new CameraPosition(new LatLng(city.getLatitude(), city.getLongitude()), 7.0f, 0.0f, 0.0f);
        gmap.animateCamera(CameraUpdateFactory.newCameraPosition(newPos));

    }

    private void load_markers() {
        gmap.getUiSettings().setZoomControlsEnabled(true);
        gmap.getUiSettings().setZoomGesturesEnabled(true);
        gmap.getUiSettings().setMapToolbarEnabled(false);
        // Sized to the list so that marker indexes line up with assignment indexes.
        markers = new Marker[allMapAssignmentsResponse.getAssignments().size()];
        LatLng first = null;
        for (int i = 0; i < allMapAssignmentsResponse.getAssignments().size(); i++) {
            try {
                // Switching on a null String throws a NullPointerException, so null is replaced
                // with "" in the model itself, which then falls to the default hue.
                if (allMapAssignmentsResponse.getAssignments().get(i).getCategoryColor() == null) {
                    allMapAssignmentsResponse.getAssignments().get(i).setCategoryColor("");
                }
                BitmapDescriptor bitmapDescriptor;
                // Each known colour string gets its own marker hue; anything else, including "",
                // becomes yellow.
                switch (allMapAssignmentsResponse.getAssignments().get(i).getCategoryColor()) {
                    case "#E6B0AA":
                        bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
                        break;
                    case "#FADBD8":
                        bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
                        break;
                    case "#E8DAEF":
                        bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN);
                        break;
                    case "#AED6F1":
                        bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
                        break;
                    case "#A2D9CE":
                        bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
                        break;
                    case "#F9E79F":
                        bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
                        break;
                    case "#F5CBA7":
                        bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
                        break;
                    case "#6C3483":
                        bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE);
                        break;
                    case "#9C640C":
                        bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET);
                        break;
                    default:
                        bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
                        break;
                }

                // The coordinates arrive as strings; a parse failure is caught below, so that slot
                // stays null and the loop moves on.
                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(allMapAssignmentsResponse.getAssignments().get(i).getLat()), Double.parseDouble(allMapAssignmentsResponse.getAssignments().get(i).getLng()))).icon(bitmapDescriptor);
                markers[i] = gmap.addMarker(markerOptions);
                // Remembers the first marker actually placed, which may not be assignment 0 if
                // earlier ones failed.
                if (first == null)
                    first = markerOptions.getPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Centers on the first assignment that got a marker at a zoom halfway between the map's
        // limits. For example, min 2 and max 21 give 11.5. With no marker the camera stays.
        if (first != null) {
            CameraPosition newPos = new CameraPosition(first, (gmap.getMaxZoomLevel() + gmap.getMinZoomLevel()) / 2, 0.0f, 0.0f);
            gmap.animateCamera(CameraUpdateFactory.newCameraPosition(newPos));
        }
        // Registered only after the markers exist, so taps are handled only once markers is
        // filled.
        gmap.setOnMarkerClickListener(this);

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        try {
            Log.i("MapActivity", "markerId" + marker.getId());
            int markerId = 0;
            // Finds the tapped marker's index by comparing ids. If nothing matches, markerId stays
            // 0 and the first assignment is shown; for example, tapping markers[3] selects
            // assignment 3.
            for (int i = 0; i < markers.length; i++) {
                if (markers[i] != null && marker.getId().equals(markers[i].getId())) {
                    markerId = i;
                }
            }
            final MapAssignment mapAssignment = allMapAssignmentsResponse.getAssignments().get(markerId);
            final AppCompatDialog popDialog = new AppCompatDialog(this);

            // The views are looked up only after the content view is set, because findViewById
            // searches that layout.
            popDialog.setContentView(R.layout.dialog_map);
            ImageView ivBrand = (ImageView) popDialog.findViewById(R.id.iv_brand);
            TextView tvShopName = (TextView) popDialog.findViewById(R.id.tv_shop_name);
            TextView tvAmount = (TextView) popDialog.findViewById(R.id.tv_amount);
            TextView tvApply = (TextView) popDialog.findViewById(R.id.tv_apply);
            popDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            popDialog.show();
            RQUtil.setText(mapAssignment.getCustomerName() + ", " + mapAssignment.getLocation(), tvShopName, this);
            // The reimbursement is shown when it is non-empty and not "0". Otherwise the total
            // amount is shown with the escaped currency sign when the country name equals "india",
            // ignoring case, and with "$ " for any other country.
            if (mapAssignment.getReimbursement() != null && mapAssignment.getReimbursement().length() > 0 && !mapAssignment.getReimbursement().equalsIgnoreCase("0")) {
                RQUtil.setText(mapAssignment.getReimbursement(), tvAmount, this);
            } else {
                if (city.getCountryName().equalsIgnoreCase("india")) {
                    tvAmount.setText("\u20b9 " + mapAssignment.getTotalAmount());
                } else {
                    tvAmount.setText("$ " + mapAssignment.getTotalAmount());
                }
            }
            // Picasso fetches the customer image in the background and sets it on the view when it
            // arrives.
            RedquantaApplication.getInstance().picasso.load(mapAssignment.getCustomerImageUrl()).into(ivBrand);

            tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MapActivity.this, AssignmentDetailActivity.class);
                    intent.putExtra("customer_name", mapAssignment.getCustomerName());
                    // Concatenation passes the shop id as a String extra, whatever its model type.
                    intent.putExtra("shop_id", "" + mapAssignment.getShopId());
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false lets the map also run its default tap handling, which moves the camera
        // to the marker and shows its info window.
        return false;
    }
}
