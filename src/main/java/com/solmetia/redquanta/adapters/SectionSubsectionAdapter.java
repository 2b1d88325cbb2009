/*
 * Feeds an ExpandableListView with sections as groups and their subsections as children, and shows
 * an answered percentage for each. Child names come from the map keyed by the header Section,
 * while the percentage counts come from that section's own getSubSection list, so both must hold
 * subsections in the same order. Groups with subsections show an expand arrow that flips between
 * down and up. Groups without subsections show their own percentage and no arrow. Rows are
 * inflated anew on each call, and ids are plain positions with hasStableIds false.
 */
package com.solmetia.redquanta.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.models.Section;
import com.solmetia.redquanta.models.SubSection;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.HashMap;
import java.util.List;

public class SectionSubsectionAdapter extends BaseExpandableListAdapter {

    private Activity _context;
    private List<Section> _listDataHeader; // header titles
    // child data in format of header, child list
    private HashMap<Section, List<SubSection>> _listDataChild;

    public SectionSubsectionAdapter(Activity context, List<Section> listDataHeader, HashMap<Section, List<SubSection>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the subsection's name, not the object; getChildView casts the result to String.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosition).getName();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        LayoutInflater inflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call with no parent, replacing the passed convertView.
        convertView = inflater.inflate(R.layout.list_item, null);


        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        TextView subSectionPercentage = (TextView) convertView.findViewById(R.id.textviewsubSectionPercentage);
        RQUtil.setText(childText, txtListChild, _context);

        try {
            // A zero question count shows 0 % without dividing.
            if (_listDataHeader.get(groupPosition).getSubSection().get(childPosition).getQuestionCount() != 0) {
                // Float division scaled to percent: 3 answered of 4 gives 75.0, shown as 75 %; 7
                // of 3 gives about 233 and is capped to 100 below. The int cast truncates, so 2 of
                // 3 shows 66 %.
                float ans = (float) _listDataHeader.get(groupPosition).getSubSection().get(childPosition).getQuestionAnswerCount() / _listDataHeader.get(groupPosition).getSubSection().get(childPosition).getQuestionCount() * 100;
                if (ans > 100) {
                    ans = 100;
                }
                int ansPer = (int) ans;
                String finalAns = String.valueOf(ansPer) + " %";

                subSectionPercentage.setText(finalAns);

            } else {
                subSectionPercentage.setText("0 %");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section whose getSubSection is null reports no children, whatever the map holds for
        // it.
        if (_listDataHeader.get(groupPosition).getSubSection() != null && _listDataChild.get(_listDataHeader.get(groupPosition)).size() > 0) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        } else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition).getName();
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.list_group, null);

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        ImageView mIVarrow = (ImageView) convertView.findViewById(R.id.imageView2);
        TextView sectionPercentage = (TextView) convertView.findViewById(R.id.textviewsectionPercentage);

        RQUtil.setText(headerTitle, lblListHeader, _context);

        // With a non-empty subsection list only the arrow shows and the percentage text is left as
        // the layout sets it.
        if (_listDataHeader.get(groupPosition).getSubSection() != null && _listDataHeader.get(groupPosition).getSubSection().size() != 0) {

            mIVarrow.setVisibility(View.VISIBLE);

        } else {

            if(_listDataHeader.get(groupPosition).getQuestionCount() != 0){
                 // The same ratio as for children, without the 100 cap: 1 answered of 3 gives 33
                 // %.
                 int ans = (int)((float) _listDataHeader.get(groupPosition).getQuestionAnswerCount() / _listDataHeader.get(groupPosition).getQuestionCount() * 100);
                 String finalAns = String.valueOf(ans) + " %";
                sectionPercentage.setText(finalAns);
            }else {
                sectionPercentage.setText("0 %");
            }
            mIVarrow.setVisibility(View.GONE);
        }


        // If group is expanded then change the icon
        if (_listDataHeader.get(groupPosition).getSubSection() != null && !isExpanded) {
            mIVarrow.setImageDrawable(convertView.getResources().getDrawable(R.mipmap.down));
        } else if (_listDataHeader.get(groupPosition).getSubSection() != null && isExpanded) {
            mIVarrow.setImageDrawable(convertView.getResources().getDrawable(R.mipmap.up));
        } else {
            mIVarrow.setImageDrawable(null);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which shift when the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
