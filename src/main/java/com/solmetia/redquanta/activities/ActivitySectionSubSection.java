/*
 * Lets the user pick a section or subsection of a shop's questionnaire from an expandable list,
 * then walks through the rest automatically. getSectionSubSectionList fetches the sections, and
 * prepareListData splits them into headers and a header-to-children map. The click listeners
 * record groupPosition and childPosition before opening ActivityQuestionList. When that screen
 * returns RESULT_OK without completion, onActivityResult moves these positions to the next
 * subsection, or to the next section when a section has none, and opens it with auto-open set.
 * Past the last section, or on a non-OK result, the list is reloaded; a completed questionnaire
 * finishes this screen with RESULT_OK.
 */
package com.solmetia.redquanta.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.adapters.SectionSubsectionAdapter;
import com.solmetia.redquanta.models.Section;
import com.solmetia.redquanta.models.SectionSubsectionResponse;
import com.solmetia.redquanta.models.SubSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySectionSubSection extends BaseActivity implements View.OnClickListener {
    ExpandableListView expListView;
    HashMap<Section, List<SubSection>> listDataChild;
    List<Section> listDataHeader;
    SectionSubsectionAdapter adapter;
    SharedPreferences rqPreferences;
    RelativeLayout rl_main;

    /**
     * Request code for ActivityQuestionList launches; onActivityResult reacts only to this code.
     */
    private int REQ_SECTION_RESULT_CONSTANT=1105;
    /**
     * The section and subsection last opened; the click listeners write them and onActivityResult
     * advances them, so together they act as the cursor for walking the list.
     */
    private int groupPosition=0,childPosition=0;
    private int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_sub_section);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txtSelectGoal));


        rqPreferences = getSharedPreferences("RQ_PREFERENCES", MODE_PRIVATE);

        Bundle bundle;

        bundle = getIntent().getExtras();
        // Without extras shopId stays 0 and the list is requested for shop "0".
        if (bundle != null) {
            shopId = getIntent().getExtras().getInt("shop_id");
        }

        initView();
        getSectionSubSectionList();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void getSectionSubSectionList() {
        showProgressDialog();

        restService.sectionList(shopId + "")
                .enqueue(new Callback<SectionSubsectionResponse>() {
                    @Override
                    public void onResponse(Call<SectionSubsectionResponse> call, Response<SectionSubsectionResponse> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 1) {
                                // prepareListData replaces both collections on each reload; the
                                // positions are not reset here, and the next click sets them
                                // again.
                                prepareListData(response.body());
                                adapter = new SectionSubsectionAdapter(ActivitySectionSubSection.this, listDataHeader, listDataChild);
                                expListView.setAdapter(adapter);
                                // Passing null removes the default expand arrow drawn beside each
                                // group.
                                expListView.setGroupIndicator(null);
                                YoYo.with(Techniques.BounceIn).duration(700)
                                        .playOn(rl_main);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<SectionSubsectionResponse> call, Throwable t) {
                        dismissProgressDialog();
                        t.printStackTrace();

                    }
                });

    }


    public void initView() {

        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);


        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                ActivitySectionSubSection.this.groupPosition = groupPosition;
                // Resetting the child index means that advancing from this section, or into the
                // next one with subsections, starts at its first subsection.
                childPosition=0;
                // A section without subsections has nothing to expand, so clicking its header
                // opens it directly with a "General" subsection that has an empty id and the
                // section's own description.
                if (listDataHeader.get(ActivitySectionSubSection.this.groupPosition).getSubSection()==null) {
                    SubSection subsection=new SubSection();
                    subsection.setId("");
                    subsection.setName("General");
                    subsection.setDescription(listDataHeader.get(ActivitySectionSubSection.this.groupPosition).getDescription());
                    openActivityQuestionList(listDataHeader.get(ActivitySectionSubSection.this.groupPosition).getId() + "", "",
                            listDataHeader.get(ActivitySectionSubSection.this.groupPosition).getName(), "",subsection,false);
                }
                // Returning false lets the list still expand or collapse the group as usual.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if(listDataHeader.get(groupPosition).getSubSection()==null){

                }

            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });


        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                ActivitySectionSubSection.this.groupPosition = groupPosition;
                // Both positions are stored before opening, so onActivityResult knows where to
                // continue from.
                ActivitySectionSubSection.this.childPosition = childPosition;
                openActivityQuestionList(listDataHeader.get(groupPosition).getId(), listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getId() + "",
                        listDataHeader.get(groupPosition).getName(), listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getName() + "",
                        listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition),
                        false);

                return false;
            }
        });

    }

    /**
     * isDirect becomes "show_question_view"; clicks pass false, while automatic advancing passes
     * true so the question list opens its first visible question by itself.
     */
    private void openActivityQuestionList(String sectionId,String subsectionId,String sectionName,String subsectionName,SubSection subSection,boolean isDirect) {
        Intent i = new Intent(ActivitySectionSubSection.this, ActivityQuestionList.class);
        i.putExtra("shop_id",shopId);
        i.putExtra("section_id", sectionId);
        i.putExtra("section_name", sectionName);
        // The subsection travels as JSON; ActivityQuestionList parses it back and sends its id
        // with its question request.
        i.putExtra("section", new Gson().toJson(subSection));
        i.putExtra("sub_section_id", subsectionId);
        i.putExtra("show_question_view",isDirect);//open the question view automatically
        startActivityForResult(i, REQ_SECTION_RESULT_CONSTANT);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * Preparing the list data
     */
    private void prepareListData(SectionSubsectionResponse response) {
        listDataHeader = new ArrayList<Section>();
        listDataChild = new HashMap<Section, List<SubSection>>();

        // Adding child data
        if (response != null) {
            // The loop runs response.getCount() times and reads getSections() by index, so the
            // headers keep the server's order.
            for (int i = 0; i < response.getCount();  i++) {
                listDataHeader.add(response.getSections().get(i));

                // Only sections with a non-null subsection list get a map entry; for the others
                // the lookup in onActivityResult returns null, which marks them to be opened as
                // "General".
                if(response.getSections().get(i).getSubSection() != null) {
                    List<SubSection> listChild = new ArrayList<>();
                    for (int j = 0; j < response.getSections().get(i).getSubSection().size(); j++) {
                        listChild.add(response.getSections().get(i).getSubSection().get(j));
                    }
                    // Keys are the same Section instances held in listDataHeader, and every lookup
                    // goes through listDataHeader, so the same objects are used for storing and
                    // reading.
                    listDataChild.put(listDataHeader.get(i), listChild);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_SECTION_RESULT_CONSTANT) {
            Log.i("sectsubsect",""+resultCode);
            if (resultCode == RESULT_OK) {
                // A completed questionnaire finishes this screen as well, returning RESULT_OK with
                // an empty intent to its caller.
                if(data.getBooleanExtra("questionaire_done",false)){
                    Intent intent= new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else {
                    try {
                        if (listDataHeader != null) {
                            // Advances the cursor. Example: section A has two subsections, B has
                            // none and C has one. After A's child 1 (the last of 2) the cursor
                            // becomes group 1, child 0, and B opens as "General". After B it
                            // becomes group 2, and C's child 0 opens. After C it becomes group 3.
                            if (listDataChild.get(listDataHeader.get(groupPosition)) == null) {
                                groupPosition++;
                            }
                            else if (childPosition == listDataChild.get(listDataHeader.get(groupPosition)).size() - 1) {
                                groupPosition++;
                                childPosition = 0;
                            } else {
                                childPosition++;
                            }

                            // With group 3 and three sections this check fails, and the list is
                            // reloaded instead of opening anything.
                            if (groupPosition<listDataHeader.size()) {
                                if (listDataChild.get(listDataHeader.get(groupPosition)) == null) {
                                    SubSection subsection=new SubSection();
                                    subsection.setId("");
                                    subsection.setName("General");
                                    subsection.setDescription(listDataHeader.get(groupPosition).getDescription());
                                    // Opened with isDirect true; if the question list finds no
                                    // visible question it returns RESULT_OK at once, so this
                                    // method runs again and skips ahead.
                                    openActivityQuestionList(listDataHeader.get(groupPosition).getId() + "", "",
                                            listDataHeader.get(groupPosition).getName(), "",subsection,true);
                                }
                                else{
                                    openActivityQuestionList(listDataHeader.get(groupPosition).getId(), listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getId() + "",
                                            listDataHeader.get(groupPosition).getName(), listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getName() + ""
                                            ,listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition),
                                            true);
                                }

                            } else {
                                // The last section has been passed, so the list is fetched again
                                // and the user chooses anew.
                                getSectionSubSectionList();
                            }
                        } else {
                            // No list was loaded yet, so there is nothing to advance through; the
                            // list is requested instead.
                            getSectionSubSectionList();
                        }
                    } catch (Exception e) {
                        // Errors while advancing are only printed, and the screen stays on the
                        // current list.
                        e.printStackTrace();
                    }
                }

            } else {
                // Any non-OK result, such as backing out of the question list, reloads the list
                // without moving the cursor.
                getSectionSubSectionList();
            }
        }
    }


}
