/*
 * Checks the assignment map opened from the home toolbar menu: which markers it places and in what
 * hue, where the camera centres, and that tapping a marker opens a summary dialog whose apply
 * action leads to the assignment's details. Each test signs in, opens the map through openMap,
 * takes the GoogleMap from the fragment's async callback through mapOf, and then waits for the
 * expected marker count because markers are added only after the assignments load. Preferences
 * written before login change the category, distance and sort the map is built from.
 */
package com.solmetia.redquanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.solmetia.redquanta.activities.AssignmentDetailActivity;
import com.solmetia.redquanta.activities.HomeActivity;
import com.solmetia.redquanta.activities.MapActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The map of assignments (MapActivity), opened from the home toolbar. */
public class MapTest extends AppTest {

    private MapActivity openMap(HomeActivity home) {
        // The map is reached through the home toolbar's item_map menu entry, then taken as the
        // MapActivity started from home.
        shadowOf(home).clickMenuItem(R.id.item_map);
        return next(home, MapActivity.class);
    }

    private GoogleMap mapOf(MapActivity activity) {
        // A one-element array lets the lambda hand the map out, since a lambda may not assign a
        // local; waitUntil holds until the callback has run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void mapShowsColouredMarkersAndAMarkerOpensTheAssignment() {
        HomeActivity home = login("ravi@example.com", "ravi123");
        MapActivity activity = openMap(home);
        GoogleMap map = mapOf(activity);
        waitUntil(() -> map.getMarkers().size() == 3);
        List<Marker> markers = map.getMarkers();
        // Nearest first: the cafe (blue) on Link Road, then the two Metro Style shops (green).
        assertEquals(19.1197, markers.get(0).getPosition().latitude, 1e-9);
        // The first marker is blue and the other two green; hue is compared exactly, with zero
        // tolerance.
        assertEquals(BitmapDescriptorFactory.HUE_BLUE, markers.get(0).getIcon().getHue(), 0);
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, markers.get(1).getIcon().getHue(), 0);
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, markers.get(2).getIcon().getHue(), 0);
        // The camera centres on the first marker's latitude.
        assertEquals(19.1197, map.getCameraPosition().target.latitude, 1e-9);

        // Tapping the third marker opens a dialog with that shop's name and amount; its apply
        // action must open AssignmentDetailActivity with shop_id 109 and a reimbursement that,
        // once loaded, matches the dialog's amount.
        map.clickMarker(markers.get(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Metro Style Fashion, Linking Road, Bandra West", text(dialog.findViewById(R.id.tv_shop_name).getRootView(), R.id.tv_shop_name));
        assertEquals("₹ 650", text(dialog.findViewById(R.id.tv_amount).getRootView(), R.id.tv_amount));
        dialog.findViewById(R.id.tv_apply).performClick();
        AssignmentDetailActivity detail = next(activity, AssignmentDetailActivity.class);
        assertEquals("109", detail.getIntent().getStringExtra("shop_id"));
        waitUntil(() -> text(detail, R.id.tv_reimbursement).equals("₹ 650"));
    }

    @Test
    public void emptyMapCentresOnTheUser() {
        // Nothing in the health category is open anywhere.
        RuntimeEnvironment.getApplication().getSharedPreferences("RQ_PREFERENCES", 0).edit()
                .putString("PREF_ST_CATEGORY", "8").commit();
        // The category preference is written before login so the map is loaded with it from the
        // start.
        HomeActivity home = login("asha@example.com", "asha123");
        GoogleMap map = mapOf(openMap(home));
        waitUntil(() -> map.getMarkers().size() == 1);
        // The single marker sits at longitude 72.8464, the same coordinates the camera screen in
        // the mission tests reports for the device.
        assertEquals(72.8464, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(19.1197, camera.target.latitude, 1e-9);
        // With no assignments the camera uses zoom 7 and the my-location layer is turned on.
        assertEquals(7.0f, camera.zoom, 0);
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void anAssignmentWithoutCoordinatesGetsNoMarkerAndTheOthersStillOpen() throws Exception {
        // Blanks the latitude of the first shop in the backend's data before the app starts.
        restartBackend(data -> data.getAsJsonArray("shops").get(0).getAsJsonObject().addProperty("lat", ""));
        // Wide enough for the cafe, which the stand-in puts at latitude 0, and sorted so it comes first.
        RuntimeEnvironment.getApplication().getSharedPreferences("RQ_PREFERENCES", 0).edit()
                .putInt("PREF_INT_MAX_DISTANCE", 5000).putString("PREF_ST_SORT", "name").commit();
        HomeActivity home = login("ravi@example.com", "ravi123");
        MapActivity activity = openMap(home);
        GoogleMap map = mapOf(activity);
        // Four markers appear with the wider distance, and the camera is centred at latitude
        // 19.1409 rather than on the shop without coordinates.
        waitUntil(() -> map.getMarkers().size() == 4);
        assertEquals(19.1409, map.getCameraPosition().target.latitude, 1e-9);
        // Tapping the first marker must still open its own assignment's dialog.
        map.clickMarker(map.getMarkers().get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Metro Style Fashion, Infiniti Mall, Andheri West", text(dialog.findViewById(R.id.tv_shop_name).getRootView(), R.id.tv_shop_name));
    }
}
