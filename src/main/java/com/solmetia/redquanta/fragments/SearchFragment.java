/*
 * Runs a search screen with a brand field, a location field and three stacked lists: fixed
 * categories, areas matching the location text, and brands matching the brand text. Typing at
 * least two characters into the location field, once it has had focus, asks the REST service for
 * areas. Picking an area stores its city id and coordinates in selected_area, selected_lat and
 * selected_lng, where -1 means nothing is chosen. Brand lookups use that selection, and
 * handle_lists_visibility shows exactly one list from the current text and selection. Tapping a
 * category or brand opens SearchResultsActivity or AssignmentDetailActivity.
 */
package com.solmetia.redquanta.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.AssignmentDetailActivity;
import com.solmetia.redquanta.activities.BaseActivity;
import com.solmetia.redquanta.activities.SearchResultsActivity;
import com.solmetia.redquanta.adapters.AreasAdapter;
import com.solmetia.redquanta.adapters.BrandsAdapter;
import com.solmetia.redquanta.adapters.DefaultCategoriesAdapter;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.Search.BrandObject;
import com.solmetia.redquanta.models.Search.GetallAreas;
import com.solmetia.redquanta.models.Search.SearchAreaModel;
import com.solmetia.redquanta.models.Search.SearchBrandsModel;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment implements View.OnClickListener,View.OnFocusChangeListener{

    private  BaseActivity baseActivity;
    private View main_view;
    private EditText edt_brand,edt_location;
    private ImageView imgvw_brand_clear,imgvw_location_clear;
    /**
     * Id and name of the app's current city, read once in onCreateView; used as the fallback area
     * whenever the location field is emptied.
     */
    private int CITY_ID = 0;
    private String CITY_NAME = "";
    /**
     * -1 marks "no area chosen": it blocks brand lookups and makes handle_lists_visibility follow
     * the location field instead of the brand field.
     */
    private  int selected_area = -1;
    private  double selected_lat = -1,selected_lng = -1;
    private ListView lst_default,lst_brand,lst_location;
    private City city;
    private AreasAdapter adp_areas;
    private BrandsAdapter adp_brands;
    /**
     * True once the location field gains focus; location lookups run only while it is true, so
     * setting the field's text from code does not trigger a search.
     */
    private boolean edt_location_clicked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        main_view = inflater.inflate(R.layout.fragment_search,null,false);
        main_view.requestFocus();

        baseActivity = (BaseActivity) getActivity();
        city = RedquantaApplication.getInstance().getCurrentLocation();
        CITY_ID = city.getCityId();
        CITY_NAME = city.getCityName();
        // Start with the current city as the selected area, so brand searches work before any area
        // is picked.
        selected_area = CITY_ID;
        edt_brand = main_view.findViewById(R.id.edt_brand);
        edt_location = main_view.findViewById(R.id.edt_location);
        lst_brand = main_view.findViewById(R.id.lst_brand);
        lst_location = main_view.findViewById(R.id.lst_location);
        lst_default = main_view.findViewById(R.id.lst_default);
        lst_brand.setSelector(getResources().getDrawable(R.drawable.trans_tick_new));
        lst_location.setSelector(getResources().getDrawable(R.drawable.trans_tick_new));
        lst_default.setSelector(getResources().getDrawable(R.drawable.trans_tick_new));
        lst_brand.setSelector(getResources().getDrawable(R.drawable.trans_tick_new));
        imgvw_brand_clear = main_view.findViewById(R.id.imgvw_brand_clear);
        imgvw_location_clear = main_view.findViewById(R.id.imgvw_location_clear);

        imgvw_location_clear.setOnClickListener(this);
        imgvw_brand_clear.setOnClickListener(this);
        edt_location.setOnFocusChangeListener(this);
        edt_brand.setOnFocusChangeListener(this);

        lst_default.setOnItemClickListener(new List_Click_Listeners(R.id.lst_default));
        lst_location.setOnItemClickListener(new List_Click_Listeners(R.id.lst_location));
        lst_brand.setOnItemClickListener(new List_Click_Listeners(R.id.lst_brand));

        // Listeners are attached before the location text is set below, so that setText already
        // updates the clear button and list visibility; edt_location_clicked is still false, so no
        // area lookup fires.
        edt_brand.addTextChangedListener(new TextChangedListener(R.id.edt_brand));
        edt_location.addTextChangedListener(new TextChangedListener(R.id.edt_location));
        edt_location.setText(CITY_NAME);
        lst_default.setVisibility(View.VISIBLE);
        // The category adapter is built from a string array, so a row's position is what maps to a
        // category id on click.
        lst_default.setAdapter(new DefaultCategoriesAdapter(baseActivity, baseActivity.getResources().getStringArray(R.array.all_categories)));
        return main_view;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onClick(View view){

        // Clearing a field goes through setText, so the TextWatcher resets the clear button and
        // the visible list.
        switch (view.getId()){
            case R.id.imgvw_brand_clear:
                edt_brand.setText("");
                break;
            case R.id.imgvw_location_clear:
                edt_location.setText("");
                break;
        }
    }


    /**
     * One listener class serves all three lists; the list id passed in picks the branch in
     * onItemClick.
     */
    class List_Click_Listeners implements AdapterView.OnItemClickListener{

        int listview_id;

        List_Click_Listeners(int listview_id){

            this.listview_id = listview_id;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l){

            switch (listview_id){

                case R.id.lst_default:
                    // the first entry of the list stands for category 10
                    int category_id = 0;
                    if(position == 0){
                        category_id = 10;
                    }
                    else{
                        category_id = position;
                    }
                    // An empty location field means the user cleared it, so the search falls back
                    // to the whole current city.
                    if(edt_location.getText().toString().isEmpty()){
                        selected_area = CITY_ID;
                        selected_lat = -1;
                        selected_lng = -1;
                    }
                    // A coordinate still at -1 is replaced with the city's own latitude or
                    // longitude, turned into a double through its string form; e.g. after picking
                    // an area at 25.2, 55.3 those values are sent, otherwise the city's are.
                    start_search_results(selected_area,selected_lat==-1?Double.parseDouble(""+city.getLatitude()):selected_lat,selected_lng==-1?Double.parseDouble(""+city.getLongitude()):selected_lng,category_id,-1);
                    break;
                case R.id.lst_location:
                    SearchAreaModel item = adp_areas.getItem(position);
                    selected_area = item.getCity_id();
                    selected_lat = item.getLat();
                    selected_lng = item.getLng();
                    // Moving focus to the brand field fires onFocusChange, but the location field
                    // still holds the typed text here, so the city reset there does not happen.
                    edt_brand.requestFocus();
                    // Clearing the brand text and list drops brand results that belonged to the
                    // previously chosen area.
                    edt_brand.setText("");
                    empty_brand_list();
                    // Must be cleared before the area name is written into the field, otherwise
                    // that setText would start another area lookup for the name itself.
                    edt_location_clicked = false;
                    edt_location.setText(item.getArea_name());
                    handle_lists_visibility();
                    break;
                case R.id.lst_brand:
                    BrandObject brand = adp_brands.getItem(position);
                    // A brand with several assignments opens the results screen filtered by its
                    // customer (category -1); a single one goes straight to its shop's detail
                    // screen.
                    if(brand.getAssignment_count() > 1){
                        start_search_results(selected_area,brand.getLat(),brand.getLng(),-1,brand.getCustomer_id());
                    }
                    else{
                        start_assignment_detail(brand.getShop_id(),brand.getBrand_name());
                    }
                    break;
            }

        }
    }

    class TextChangedListener implements TextWatcher{

        int view_id;

        TextChangedListener(int view_id){

            this.view_id = view_id;
        }



        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2){

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2){

            // A lookup needs at least two characters; one character or an empty field only
            // refreshes the clear button and the lists.
            if(view_id == R.id.edt_location && charSequence.toString().length() > 1){
                if(edt_location_clicked == true){
                    search_location(charSequence.toString());
                }
            }
            if(view_id == R.id.edt_brand && charSequence.toString().length() > 1){
                // Brand lookups wait until an area is selected; while a location search is in
                // progress selected_area is -1.
                if(selected_area != -1){
                    search_brands(charSequence.toString());
                }
            }
            handle_clear_buttons(charSequence,view_id);
            handle_lists_visibility();
        }

        @Override
        public void afterTextChanged(Editable editable){

        }
    }

    private void search_location(CharSequence charSequence){

        // Typing a new location voids the previous choice, which also stops brand lookups and
        // makes handle_lists_visibility show the area list.
        selected_area = -1;
        selected_lat = -1;
        selected_lng = -1;
        baseActivity.restService.getAllAreas(charSequence.toString()).enqueue(new Callback<GetallAreas>() {
            @Override
            public void onResponse(Call<GetallAreas> call, Response<GetallAreas> response) {
                // Only status 1 counts as a result; any other reply, or an unsuccessful response,
                // empties the area list instead of keeping old results.
                if(response.isSuccessful() && response.body().getStatus() == 1) {
                    SearchAreaModel[] search_area_models = response.body().getAreas();
                    ArrayList<SearchAreaModel> areas = new ArrayList<>();
                    for(int i = 0 ; i < search_area_models.length ; i++){
                        areas.add(search_area_models[i]);
                    }
                    // The adapter is created on the first reply and updated in place after that,
                    // so the list keeps one AreasAdapter.
                    if(lst_location.getAdapter() != null){
                        adp_areas.update_list(areas);
                    }
                    else{
                        adp_areas = new AreasAdapter(baseActivity,areas);
                        lst_location.setAdapter(adp_areas);
                    }
                    handle_lists_visibility();
                }
                else{
                    if(lst_location.getAdapter() != null){
                        adp_areas.update_list(new ArrayList<SearchAreaModel>());
                    }
                    else{
                        empty_location_list();
                    }
                    handle_lists_visibility();
                }
            }

            @Override
            public void onFailure(Call<GetallAreas> call, Throwable t) {

            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if(view.getId() == R.id.edt_location && hasFocus == true){
            edt_location_clicked = true;
        }
        // Focusing the brand field while the location is blank restores the current city as the
        // area and writes its name back into the field.
        if(view.getId() == R.id.edt_brand && hasFocus == true){
            if(edt_location.getText().toString().trim().equalsIgnoreCase("")){
                edt_location_clicked = false;
                selected_area = CITY_ID;
                selected_lat = -1;
                selected_lng = -1;
                // edt_location_clicked is already false here, so this setText updates the UI
                // without starting an area lookup.
                edt_location.setText(CITY_NAME);
                empty_brand_list();
                handle_lists_visibility();
            }
        }
    }

    private void search_brands(String search_string){

        // Same fallback as a category tap: an empty location field means searching the whole
        // current city.
        if(edt_location.getText().toString().isEmpty()){
            selected_area = CITY_ID;
            selected_lat = -1;
            selected_lng = -1;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("search_string",search_string);
        // Only the longitude is checked, because selected_lat and selected_lng are always set to
        // -1 together or taken from the same area.
        if(selected_lng != -1){
            params.put("lat",String.valueOf(selected_lat));
            params.put("lng",String.valueOf(selected_lng));
        }
        else{
            params.put("lat",city.getLatitude().toString());
            params.put("lng",city.getLongitude().toString());
        }
        // city_id is sent even when coordinates come from the city, so the server always receives
        // an area id.
        params.put("city_id",String.valueOf(selected_area));

        baseActivity.restService.searchBrands(params).enqueue(new Callback<SearchBrandsModel>() {
            @Override
            public void onResponse(Call<SearchBrandsModel> call, Response<SearchBrandsModel> response) {
                // Handled like the area reply: status 1 fills or updates the brand adapter,
                // anything else shows an empty list.
                if(response.isSuccessful() && response.body().getStatus() == 1) {
                    BrandObject[] brand_objects = response.body().getBrands();
                    ArrayList<BrandObject> brands = new ArrayList<>();
                    for(int i = 0 ; i < brand_objects.length ; i++){
                        brands.add(brand_objects[i]);
                    }
                    if(lst_brand.getAdapter() != null){
                        adp_brands.update_list(brands);
                    }
                    else{
                        adp_brands = new BrandsAdapter(baseActivity,brands);
                        lst_brand.setAdapter(adp_brands);
                    }
                    handle_lists_visibility();
                }
                else{
                    if(lst_brand.getAdapter() != null){
                        adp_brands.update_list(new ArrayList<BrandObject>());
                    }
                    else{
                        empty_brand_list();
                    }
                    handle_lists_visibility();
                }
            }

            @Override
            public void onFailure(Call<SearchBrandsModel> call, Throwable t) {

            }
        });
    }

    /**
     * Swaps in a new empty adapter rather than clearing the old one, so the brand list's adapter
     * is never null after this call.
     */
    private void empty_brand_list(){

        adp_brands = new BrandsAdapter(baseActivity,new ArrayList<BrandObject>());
        lst_brand.setAdapter(adp_brands);
    }

    private void empty_location_list(){

        adp_areas = new AreasAdapter(baseActivity,new ArrayList<SearchAreaModel>());
        lst_location.setAdapter(adp_areas);
    }

    /**
     * category_id and customer_id use -1 for "not used": a category tap passes no customer, a
     * brand tap passes no category.
     */
    private void start_search_results(int city_id,double lat,double lng,int category_id,int customer_id){

        Intent search_results_intent = new Intent(baseActivity,SearchResultsActivity.class);
        search_results_intent.putExtra("sel_area",city_id);
        search_results_intent.putExtra("sel_lat",lat);
        search_results_intent.putExtra("sel_lng",lng);
        search_results_intent.putExtra("sel_cat",category_id);
        search_results_intent.putExtra("customer_id",customer_id);
        startActivity(search_results_intent);
    }

    /**
     * The shop id is passed as a String extra, so the receiving screen has to read it as a string.
     */
    private void start_assignment_detail(int shop_id,String customer_name){

        Intent assignment_details = new Intent(baseActivity,AssignmentDetailActivity.class);
        assignment_details.putExtra("shop_id",""+shop_id);
        assignment_details.putExtra("customer_name",customer_name);
        startActivity(assignment_details);
    }

    /**
     * Any id other than the location field is handled as the brand field; a clear button shows
     * only when the text has something besides spaces.
     */
    private void handle_clear_buttons(CharSequence charSequence,int whose_text){

        if(whose_text == R.id.edt_location){
            if(charSequence.toString().trim().equalsIgnoreCase("")){
                imgvw_location_clear.setVisibility(View.GONE);
            }
            else{
                imgvw_location_clear.setVisibility(View.VISIBLE);
            }
        }
        else{
            if(charSequence.toString().trim().equalsIgnoreCase("")){
                imgvw_brand_clear.setVisibility(View.GONE);
            }
            else{
                imgvw_brand_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With an area selected, a blank brand field shows the categories and otherwise the brand list
     * shows. With no area, a non-blank location field shows the area list. E.g. while typing "du"
     * into location, selected_area is -1, so the area list shows.
     */
    private void handle_lists_visibility(){

        if(selected_area != -1){
            if(edt_brand.getText().toString().trim().equalsIgnoreCase("")){
                lst_default.setVisibility(View.VISIBLE);
                lst_location.setVisibility(View.GONE);
                lst_brand.setVisibility(View.GONE);
            }
            else{
                lst_default.setVisibility(View.GONE);
                lst_location.setVisibility(View.GONE);
                lst_brand.setVisibility(View.VISIBLE);
            }
            // Even with an area chosen, a blank brand field keeps the category list on screen
            // while the location field is not being edited.
            if(edt_location_clicked == false && edt_brand.getText().toString().trim().equalsIgnoreCase("")){
                lst_default.setVisibility(View.VISIBLE);
                lst_location.setVisibility(View.GONE);
                lst_brand.setVisibility(View.GONE);
            }
        }
        else{
            if(edt_location.getText().toString().trim().equalsIgnoreCase("")){
                lst_default.setVisibility(View.VISIBLE);
                lst_location.setVisibility(View.GONE);
                lst_brand.setVisibility(View.GONE);
            }
            else{
                lst_default.setVisibility(View.GONE);
                lst_location.setVisibility(View.VISIBLE);
                lst_brand.setVisibility(View.GONE);
            }
        }

        // Both fields empty always ends on the category list, whatever the selection; the brand
        // text here is not trimmed, so spaces alone keep the list chosen above.
        if(edt_location.getText().toString().trim().equalsIgnoreCase("") && edt_brand.getText().toString().equalsIgnoreCase("")){
            lst_default.setVisibility(View.VISIBLE);
            lst_location.setVisibility(View.GONE);
            lst_brand.setVisibility(View.GONE);
        }

    }

}
