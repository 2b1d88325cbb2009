/*
 * Shows a shop's training questions from the server as cards built at run time, grades the user's
 * choices on the device and reports the result back. onCreate reads the extras and starts the
 * load. A reply with status 1 is stored in shopTrainingResponse, one card per question is built
 * inside linearLayoutDynamicView, and only then is the submit listener attached. On submit,
 * checkForRightAnswers reads each card by index and recolours its header, then updateServerAttempt
 * sends the pass flag. A pass finishes the screen with a result and a fail shows a message. Card
 * order must match question order, because grading finds each card by its position.
 */
package com.solmetia.redquanta.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.ShopTraining.Question;
import com.solmetia.redquanta.models.ShopTraining.ShopTrainingResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityTrainingShop extends BaseActivity implements View.OnClickListener {
    /**
     * Holds one card per question at the same index as the question list. In each card, child 0 is
     * the question TextView and child 1 is the choice container, when there is one.
     */
    LinearLayout linearLayoutDynamicView;
    Button buttonTrainingQuestionSectionSubmit;
    String shopId;
    String fromMission;
    /**
     * Set only after a successful load whose status is 1; onClick checks it for null before
     * grading.
     */
    ShopTrainingResponse shopTrainingResponse;
    ArrayList<String> getParams;
    /**
     * Rebuilt on each grading. Entry i holds question i's answer in slot 0, which is the only slot
     * the check loop reads.
     */
    List<String[]> answerGiven = new ArrayList<>();
    RelativeLayout rl_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_shop);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.training_questions));
        // Bundle.getInt returns 0 when the key is absent, so a missing id becomes the string "0".
        shopId = "" + getIntent().getExtras().getInt("shop_id");
        fromMission = getIntent().getExtras().getString("type");
        initViews();
        // The load is asynchronous. The submit button gets its listener only in the success
        // callback, so a tap before the questions appear does nothing.
        getTrainingSectionQuestionList(shopId);
    }

    private void initViews() {
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        buttonTrainingQuestionSectionSubmit = (Button) findViewById(R.id.buttonTrainingQuestionSectionSubmit);
        linearLayoutDynamicView = (LinearLayout) findViewById(R.id.linearLayoutDynamicView);
    }

    /**
     * Called only from the load callback, after the cards exist, because grading indexes into
     * those cards.
     */
    private void onClickListeners() {
        buttonTrainingQuestionSectionSubmit.setOnClickListener(this);
    }


    /**
     * Method to call web service
     *
     * @param shopId is the id of a shop for which Training question to be shown
     */
    private void getTrainingSectionQuestionList(String shopId) {
        showProgressDialog();
        getParams = new ArrayList<>();
        getParams.add("shop_id#" + this.shopId);
        if (fromMission.equalsIgnoreCase("fromMission")) {
            getParams.add("type#mission");
        }
        Call<ShopTrainingResponse> call = restService.trainingQuestions(this.shopId, "mission");
        call.enqueue(new Callback<ShopTrainingResponse>() {
            @Override
            public void onResponse(Call<ShopTrainingResponse> call, Response<ShopTrainingResponse> response) {
                dismissProgressDialog();
                // Only an HTTP success whose body status is 1 fills the screen. Any other reply,
                // or a network failure, just closes the progress dialog and leaves the list empty.
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        shopTrainingResponse = response.body();
                        showDataAccordingToCondition(shopTrainingResponse);
                        onClickListeners();
                        // Plays a 700 ms bounce-in on the root layout once the questions are in
                        // place.
                        YoYo.with(Techniques.BounceIn)
                                .duration(700L)
                                .playOn(rl_main);
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopTrainingResponse> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /* Check the Id of the menu item */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Finishing here sets no result, so the caller receives RESULT_CANCELED. The break
            // then falls through to the superclass call.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Submits the answers when the submit button is clicked
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonTrainingQuestionSectionSubmit:
                // Grading walks the loaded question list, so nothing happens until a load has
                // succeeded.
                if (shopTrainingResponse != null && shopTrainingResponse.getQuestion() != null) {
                    // Grading runs first and recolours the headers; its boolean is then sent to
                    // the server.
                    updateServerAttempt(checkForRightAnswers());
                }
                break;
        }
    }

    /**
     * Method to update the server attempt according to the status of training
     *
     * @param isTrainingComplete is true if all answers are correct
     */
    private void updateServerAttempt(final boolean isTrainingComplete) {
        // Sends the shop id and the pass flag. The screen reacts only when the server answers with
        // status 1: a pass calls submitTraining and a fail shows the wrong-answer message. Any
        // other status does nothing besides closing the progress dialog, and a network failure
        // shows a retry dialog.
        showProgressDialog();
        Call<BaseModel> call = restService.isTrainingAllowed(shopId, isTrainingComplete);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (isTrainingComplete) {
                            submitTraining();
                        } else {
                            showMessageForWrongQuestion();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                dismissProgressDialog();
                new FailureDialog(ActivityTrainingShop.this, getString(R.string.please_try_again));
            }
        });

    }


    /**
     * Method to check weather all answer are correct or not
     *
     * @return true if all answer is correct else false
     */
    private boolean checkForRightAnswers() {
        // Cleared so that entry i always lines up with question i on every submit.
        answerGiven.clear();
        boolean isWrong = false;
        for (int i = 0; i < shopTrainingResponse.getQuestion().size(); i++) {
            //For question Type Radio button
            if (shopTrainingResponse.getQuestion().get(i).getData().getType().equalsIgnoreCase(getResources().getString(R.string.RadioType2))) {
                LinearLayout viewGroupParent = (LinearLayout) linearLayoutDynamicView.getChildAt(i);
                // Index 1 because the question TextView was added to the card first, at index 0.
                RadioGroup radioGroup = (RadioGroup) viewGroupParent.getChildAt(1);//To get checked Button
                // With nothing checked, the id is -1 and the lookup finds no button, so the answer
                // stays empty.
                RadioButton radioButton = (RadioButton) ActivityTrainingShop.this.findViewById(radioGroup.getCheckedRadioButtonId());
                String selectedAnswer = "";
                if (radioButton != null) {
                    selectedAnswer = radioButton.getText().toString();
                }
                // Only slot 0 is filled, because the check loop compares only
                // answerGiven.get(i)[0].
                String[] arr = new String[shopTrainingResponse.getQuestion().get(i).getData().getChoices().size()];
                arr[0] = selectedAnswer;
                answerGiven.add(arr);
            } else {
                //Other question types: the checked choices, if any, joined by commas
                String selectedAnswer = "";
                // For checkbox cards this is the vertical layout of CheckBoxes. If a card has no
                // child at index 1, getChildAt returns null, the instanceof test fails, the loop
                // is skipped and the answer stays empty.
                View choices = ((LinearLayout) linearLayoutDynamicView.getChildAt(i)).getChildAt(1);
                for (int j = 0; choices instanceof ViewGroup && j < ((ViewGroup) choices).getChildCount(); j++) {
                    CompoundButton choice = (CompoundButton) ((ViewGroup) choices).getChildAt(j);
                    if (choice.isChecked()) {
                        // Checked choices are joined in on-screen order. For example, with "A" and
                        // "C" checked the answer is "A,C".
                        selectedAnswer += (selectedAnswer.isEmpty() ? "" : ",") + choice.getText();
                    }
                }
                answerGiven.add(new String[]{selectedAnswer});
            }
        }

        //To check for answer correct or not
        for (int i = 0; i < shopTrainingResponse.getQuestion().size(); i++) {
            // Both sides are trimmed and compared without case, so a correct answer "Yes" matches
            // a selection " yes ". An empty selection never matches a non-empty correct answer.
            if (!shopTrainingResponse.getQuestion().get(i).getCorrectAnswer().trim().equalsIgnoreCase(answerGiven.get(i)[0].trim())) {
                // Every header is recoloured on each submit, so a question that was wrong before
                // and is right now returns to the normal colour.
                changeColorOfView(i);
                isWrong = true;
            } else {
                changeDefaultColorOfView(i);
            }
        }
        // True only when no question mismatched; an empty question list also gives true.
        return !isWrong;
    }

    /**
     * To show a message when some of the answers are wrong
     */
    private void showMessageForWrongQuestion() {
        // Dismissing the dialog does nothing, so the user stays on the screen to change their
        // answers.
        AlertDialog dialog = new AlertDialog.Builder(ActivityTrainingShop.this)
                .setMessage(R.string.txt_wrongQuestion_msg)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    /**
     * To change the default color of the view
     *
     * @param position is the position for which color need to change
     */
    private void changeDefaultColorOfView(int position) {
        // For  Changing child layout

        linearLayoutDynamicView.getChildAt(position).setBackgroundResource(R.color.white);
        // The header is found by the tag given to it when the cards were built. The primary colour
        // replaces the pink selector it started with.
        View view = linearLayoutDynamicView.getChildAt(position);
        view.findViewWithTag("textViewQuestion" + position)
                .setBackgroundResource(R.color.colorPrimary);

    }


    /**
     * To change the color of the view
     *
     * @param position is the position for which color need to change
     */
    private void changeColorOfView(int position) {
        // For  Changing child layout
        linearLayoutDynamicView.getChildAt(position).setBackgroundResource(R.color.white);
        View view = linearLayoutDynamicView.getChildAt(position);
        // Gray marks a wrongly answered question's header.
        view.findViewWithTag("textViewQuestion" + position)
                .setBackgroundResource(R.color.gray);

    }

    /**
     * Method to finish with a result marking the training as finished
     */
    private void submitTraining() {
        // Returns RESULT_OK with the extra Key_Training_Finish set to true to the starting
        // activity, then closes.
        Intent intent = new Intent();
        intent.putExtra("Key_Training_Finish", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Method to show Question
     *
     * @param shopTrainingResponse Server dataResponse
     */
    private void showDataAccordingToCondition(ShopTrainingResponse shopTrainingResponse) {
        // Clearing first keeps the child indices aligned with the question indices if the list is
        // built again.
        linearLayoutDynamicView.removeAllViews();
        for (int i = 0; i < shopTrainingResponse.getQuestion().size(); i++) {

            // To convert dp values to pixels
            float scale = getResources().getDisplayMetrics().density;
            // 16dp padding
            int pixels = (int) (16.0F * scale);

            LinearLayout linearLayout = new LinearLayout(this);
            // Elevation exists only from API 21, so older devices get a flat card.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                linearLayout.setElevation(2.0F * scale);
            }

            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setTag("linearLayout" + i);

            //Parent linear layout Params
            LinearLayout.LayoutParams parentLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Cards get a 2 dp margin on the left, top and right and a 16 dp margin below. At
            // density 3.0 that is 6 px and 48 px.
            int pixelsForLayout = (int) (2 * scale);
            parentLinearLayoutParams.setMargins(pixelsForLayout, pixelsForLayout, pixelsForLayout, pixels);
            linearLayout.setLayoutParams(parentLinearLayoutParams);

            //Setting Background color
            linearLayout.setBackgroundResource(R.color.white);

            //Params for Text View Question
            LinearLayout.LayoutParams paramsForTextViewQuestion = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsForTextViewQuestion.setMargins(0, 0, 0, (int) (8.0F * scale));

            TextView textViewQuestion = new TextView(ActivityTrainingShop.this);//Text View
            // This tag is how changeColorOfView and changeDefaultColorOfView find the header
            // during grading.
            textViewQuestion.setTag("textViewQuestion" + i);
            RQUtil.setText(shopTrainingResponse.getQuestion().get(i).getData().getName(), textViewQuestion, this);
            textViewQuestion.setTextColor(getResources().getColor(R.color.white));
            textViewQuestion.setBackgroundResource(R.drawable.pink_btn_selector);
            textViewQuestion.setTextSize(18.0F);
            int textViewQuestionPadding = (int) (10.0F * scale);
            textViewQuestion.setPadding(textViewQuestionPadding, textViewQuestionPadding, textViewQuestionPadding, textViewQuestionPadding);
            textViewQuestion.setLayoutParams(paramsForTextViewQuestion);

            // Added before the choices so that it is child 0 and the choices are child 1.
            linearLayout.addView(textViewQuestion);

            //To select Question according to Question type
            showQuestionAccordingToType(shopTrainingResponse.getQuestion().get(i), linearLayout);
            // Appended in question order, so card i matches question i.
            linearLayoutDynamicView.addView(linearLayout);
        }
    }


    private void showQuestionEditTextTypeNumberOnly(Question question) {
        // Not Implemented
    }

    /**
     * Method to select Question according to Question type
     *
     * @param question to be added
     * @param parent   is the parent layout to be added with this view
     */
    private void showQuestionAccordingToType(Question question, LinearLayout parent) {
        // Switches on the raw type string. Only the radio and checkbox branches add a view to the
        // card. Cards of any other type, or of a type not listed, hold only the header and grade
        // as an empty answer.
        switch (question.getData().getType()) {

            case "radiobutton_group":
            case "radiobutton":
            case "yes_no":
            case "yes_no_na":

                showQuestionRadioType(question, parent);

                break;

            case "checkbox_group":
            case "checkbox":
            case "checkbox_group_fix_scores":
                showQuestionCheckBoxType(question, parent);
                break;
            case "upload":
                showQuestionBitmapType(question);
                break;
            case "date":
                showQuestionDateEditTextType(question);
                break;
            case "time_spent":
                showQuestionTimeEditTextType(question);
                break;
            case "time":
                showQuestionTimeAmPmEditTextType(question);
                break;
            case "number":
                showQuestionEditTextTypeNumberOnly(question);
                break;

            case "input":
            case "textarea":
            case "references_textarea":
                showQuestionTextAreaType(question);
                break;

            case "dropdown_list":
            case "references_dropdownList":
                showQuestionDropDownType(question);
                break;
            case "multiselect_list":
                showQuestionMultiSelectionListType(question);
                break;

            case "references":
            case "reference":
                showQuestionReferenceType(question);
                break;
        }
    }

    private void showQuestionTextAreaType(Question question) {
        // Not Implemented
    }

    private void showQuestionMultiSelectionListType(Question question) {
        // Not Implemented

    }

    private void showQuestionDropDownType(Question question) {

        // Not Implemented
    }

    private void showQuestionReferenceType(Question question) {
        // Not Implemented

    }

    private void showQuestionBitmapType(Question question) {
        // Not Implemented

    }

    private void showQuestionTimeAmPmEditTextType(Question question) {

        // Not Implemented
    }

    private void showQuestionTimeEditTextType(Question question) {

        // Not Implemented
    }

    private void showQuestionDateEditTextType(Question question) {
        // Not Implemented
    }

    /**
     * Adds the RadioGroup to the card before filling it, so it becomes child 1. Each button is
     * tagged with its choice name. With density 2.0, pixels is 32, which gives a 64 px minimum
     * height and 64 px of left padding.
     */
    private void showQuestionRadioType(final Question question, LinearLayout parent) {
        RadioGroup radioGroup = new RadioGroup(ActivityTrainingShop.this);

        LinearLayout.LayoutParams paramsForRadioGroup = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int pixels = (int) (16.0F * getResources().getDisplayMetrics().density);
        paramsForRadioGroup.setMargins(pixels, 0, 0, pixels);
        radioGroup.setLayoutParams(paramsForRadioGroup);

        parent.addView(radioGroup);

        for (int j = 0; j < question.getData().getChoices().size(); j++) {
            RadioButton radioButton = new RadioButton(ActivityTrainingShop.this);
            RQUtil.setText(question.getData().getChoices().get(j).getName(), radioButton, this);
            radioButton.setTag(question.getData().getChoices().get(j).getName());
            radioButton.setTextColor(getResources().getColor(R.color.gray));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            radioButton.setMinHeight(2 * pixels);
            radioButton.setPadding(2 * pixels, 0, 0, 0);
            radioButton.setLayoutParams(params);
            radioGroup.addView(radioButton);

        }

    }

    /**
     * To show question as it is for checkbox
     *
     * @param parent is the parent layout to be added with this view
     */
    private void showQuestionCheckBoxType(final Question question, LinearLayout parent) {
        // The vertical layout of CheckBoxes becomes child 1 of the card. Grading walks it as
        // CompoundButtons and reads each button's text and checked state.
        LinearLayout checkBoxLayout = new LinearLayout(ActivityTrainingShop.this);
        checkBoxLayout.setOrientation(LinearLayout.VERTICAL);
        CheckBox[] checkBox = new CheckBox[question.getData().getChoices().size()];

        for (int j = 0; j < question.getData().getChoices().size(); j++) {
            checkBox[j] = new CheckBox(ActivityTrainingShop.this);
            RQUtil.setText(question.getData().getChoices().get(j).getName(), checkBox[j], ActivityTrainingShop.this);
            checkBox[j].setTextColor(getResources().getColor(R.color.gray));
            checkBoxLayout.addView(checkBox[j]);
        }

        parent.addView(checkBoxLayout);

    }

}
