/*
 * Lists questions in a RecyclerView, followed by a single footer that shows a loading spinner
 * unless the last page has been reached. Each adapter position maps directly to the same index in
 * data. Questions that RQUtil.checkVisibilityOfQuestion rejects against answersMap get an empty
 * row instead of being removed, so indexes stay aligned. answersMap indexes the questions by
 * question id and is rebuilt from data in the constructor and in setData before the refresh.
 * Tapping a question's text opens ActivityQuestionView for a result, passing the whole list as
 * JSON and the tapped question's position counted among visible questions only.
 */
package com.solmetia.redquanta.adapters;

import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.activities.ActivityQuestionList;
import com.solmetia.redquanta.activities.ActivityQuestionView;
import com.solmetia.redquanta.models.Question;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // region Data

    public SparseArray<Question> answersMap;
    /**
     * Kept by reference, not copied; setData swaps in the caller's new list.
     */
    private List<Question> data = null;

    /**
     * Hidden questions use this type and get an empty row, so they keep their position while
     * showing nothing.
     */
    private static final int ITEM_SECTION = 0;
    private static final int ITEM_QUESTION = 1;
    private static final int VIEW_PROG = 2;
    /**
     * Decides only whether the footer's progress bar is shown; the footer row itself is always
     * present.
     */
    private boolean mIsLastPage;
    private ActivityQuestionList activity;

    //endregion Data

    // region Constructor

    public QuestionsAdapter(ActivityQuestionList activity, List<Question> data, boolean mIsLastPage, String shop_id) {

        this.activity = activity;
        this.data = data;
        this.mIsLastPage = mIsLastPage;

        this.answersMap = new SparseArray<>();

        populateAnswersMap();
    }

    /**
     * Keys are question ids, so a later question with a duplicate id overwrites the earlier one.
     * It has to run whenever data changes, because the visibility checks look answers up in this
     * map.
     */
    private void populateAnswersMap() {

        this.answersMap.clear();
        for (Question ques : data) {
            answersMap.put(ques.getQuestion().getId(), ques);
        }
    }

    //endregion Constructor

    // region Interface Implementations

    // region RecyclerView.Adapter<?>

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;

        if (viewType == ITEM_SECTION) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_empty, parent, false);
            vh = new IndexViewHolder(v);
        } else if (viewType == ITEM_QUESTION) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_question, parent, false);

            vh = new QuestionViewHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_progress_bar, parent, false);

            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Empty rows for hidden questions have nothing to bind.
        if (holder instanceof IndexViewHolder) {
            IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
        } else if (holder instanceof QuestionViewHolder) {

            QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;

            // The position can be used directly as a data index because the footer is the only
            // extra row and it comes last.
            RQUtil.setText(data.get(position).getQuestion().getName(), questionViewHolder.txt_ques, activity);

            Question question = data.get(position);
            questionViewHolder.boundQuestion = question;

            // A non-empty answer string shows the success icon; an empty answer shows the failure
            // icon.
            if (question.getAnswer().length() > 0) {
                questionViewHolder.iv_status.setImageResource(R.mipmap.success);
            } else {
                questionViewHolder.iv_status.setImageResource(R.mipmap.failure);
            }
        } else {

            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;

            // On the last page the footer stays in the list but its progress bar is hidden with
            // GONE.
            if (this.mIsLastPage) {
                loadingViewHolder.footerProgressBar.setVisibility(View.GONE);
            } else {
                loadingViewHolder.footerProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {

        // Additional 1 is for showing progress view at the bottom
        return this.data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is always the footer: with 5 questions, positions 0 to 4 are questions
        // and 5 is the progress view.
        if (position == this.getItemCount() - 1)
            return VIEW_PROG;

        Question question = this.data.get(position);

        // Visibility is checked against the current answersMap, so a question shown or hidden by
        // other answers changes row type after the next setData.
        if (!RQUtil.checkVisibilityOfQuestion(this.answersMap, question, true)) {
            return ITEM_SECTION;
        }

        return ITEM_QUESTION;
    }

    // endregion RecyclerView.Adapter<?>

    // region [Public Methods]

    public void setData(List<Question> newDataList, boolean mIsLastPage) {

        // The answers map is rebuilt before notifyDataSetChanged, because rebinding calls
        // getItemViewType, which reads the map.
        this.data = newDataList;
        this.mIsLastPage = mIsLastPage;

        this.populateAnswersMap();
        this.notifyDataSetChanged();
    }


    // endregion [Public Methods]

    //endregion Interface Implementations

    // region View Holders

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_ques;
        private ImageView iv_status;
        private Question boundQuestion;

        public QuestionViewHolder(View view) {

            super(view);

            txt_ques = (TextView) view.findViewById(R.id.txt_ques);
            iv_status = (ImageView) view.findViewById(R.id.iv_status);

            // Only the question text is clickable, not the whole row.
            txt_ques.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, ActivityQuestionView.class);

                    // Shop and section values are forwarded from the list activity's own intent;
                    // the subsection id and name come from activity.section.
                    intent.putExtra("shop_id", activity.getIntent().getIntExtra("shop_id", 0));
                    intent.putExtra("section_id", activity.getIntent().getStringExtra("section_id"));
                    intent.putExtra("sub_section_id", activity.section.getId());
                    intent.putExtra("section_name", activity.getIntent().getStringExtra("section_name"));
                    intent.putExtra("subsection_name", activity.section.getName());
                    // The full list is serialized, hidden questions included, while Key_position
                    // counts only visible ones.
                    intent.putExtra("data", new Gson().toJson(data));

                    // Position among visible questions only
                    int listPosition = 0;

                    // For data [A visible, B hidden, C visible], tapping C gives Key_position 1
                    // even though its adapter position is 2; it is matched by reference.
                    for (Question question : data) {

                        if (!RQUtil.checkVisibilityOfQuestion(answersMap, question, true))
                            continue;

                        if (question == boundQuestion)
                            intent.putExtra("Key_position", listPosition);

                        listPosition++;
                    }

                    // Request code 1 is the code the list activity receives back in its result
                    // callback.
                    activity.startActivityForResult(intent, 1);
                }
            });
        }
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        public IndexViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Static because the footer touches no adapter state.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar footerProgressBar;

        public ProgressViewHolder(View view) {

            super(view);
            footerProgressBar = view.findViewById(R.id.progressBar);
        }
    }

    // endregion
}
