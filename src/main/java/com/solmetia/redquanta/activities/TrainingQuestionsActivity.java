/*
 * Runs a timed training quiz made of several question sets. It fetches the sets for the shop and
 * attempt, then shows one set at a time: a heading, a justified passage and one card per question.
 * Each chosen option is stored on the question model itself. The first button moves on only once
 * every question in the current set has an answer; on the last set a second button takes its place
 * and submits. submit scores all sets against an 80 percent pass mark and reports whether the
 * timer ran out, then offers a retry, opens the feedback screen or returns RESULT_OK.
 * questionSetIndex and questionIndex are shared cursors that the rendering methods advance in
 * step.
 */
package com.solmetia.redquanta.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.GeneralTrainingResponse;
import com.solmetia.redquanta.models.Training.Data;
import com.solmetia.redquanta.models.Training.InstructionAndTrainingCompleteResponse;
import com.solmetia.redquanta.models.Training.Question;
import com.solmetia.redquanta.models.Training.Question_;
import com.solmetia.redquanta.models.Training.TrainingQuestionsResponse;
import com.solmetia.redquanta.utils.RQUtil;
import com.solmetia.redquanta.views.JustifiedTextView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainingQuestionsActivity extends BaseActivity implements View.OnClickListener {

  /**
   * The first button moves through the sets; the second takes its place on the last set and
   * submits.
   */
  Button buttonTrainingQuestionSectionSubmit, buttonTrainingQuestionSectionSubmit1;
  RelativeLayout rl_main;
  LinearLayout linearLayoutDynamicView, linearLayoutDynamicView1;
  RadioGroup radioGroup;
  /**
   * Sent as the "type" field of the completion request.
   */
  String type = "3";
  int shop_id, questionCount, questionSetCount;
  String shop_name, isChecked;
  CountDownTimer countDownTimer;
  /**
   * Holds the loaded sets; answers are written onto its question models and read back by submit.
   */
  TrainingQuestionsResponse trainingQuestionsResponse;
  /**
   * Both start at -1 because each renderer increments before use, so the first
   * showDataAccordingToCondition shows set 0 and each question renderer takes the next index,
   * starting at 0.
   */
  int questionSetIndex = -1, questionIndex = -1;
  String data,fromMission;

  /**
   * Overwritten in onCreate with the stored attempt count plus one, and sent with both the
   * question fetch and the submit.
   */
  String attempt="1";

  /**
   * Training state received as JSON; its attempt count drives attempt and is updated before a
   * retry restarts this screen.
   */
  private GeneralTrainingResponse generalTrainingResponse;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_training_questions);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setTitle(getResources().getString(R.string.training_questions));
    shop_id = getIntent().getExtras().getInt("shop_id");
    shop_name = getIntent().getExtras().getString("shop_name");
    fromMission = getIntent().getExtras().getString("type");
    // The caller passes the training state as JSON under "object"; if it is absent or parses to
    // null, the screen closes without loading anything.
    generalTrainingResponse = new Gson().fromJson(getIntent().getStringExtra("object"), GeneralTrainingResponse.class);
    if (generalTrainingResponse != null) {
      // A stored count of 0 gives attempt "1", and a count of 1, as set by the retry path in
      // submit, gives "2".
      attempt = (generalTrainingResponse.getAttemptCount()+1)+"";
      initViews();
      onClickListeners();
      getTrainingSectionQuestionList();
    } else {
      finish();
    }
  }

  private void initViews() {
    rl_main = findViewById(R.id.rl_main);
    buttonTrainingQuestionSectionSubmit = findViewById(R.id.buttonTrainingQuestionSectionSubmit);
    buttonTrainingQuestionSectionSubmit1 = findViewById(R.id.buttonTrainingQuestionSectionSubmit1);
    linearLayoutDynamicView = findViewById(R.id.linearLayoutDynamicView);
    linearLayoutDynamicView1 = findViewById(R.id.linearLayoutDynamicView1);
    radioGroup = findViewById(R.id.radiogroup);
  }

  private void onClickListeners() {
    buttonTrainingQuestionSectionSubmit.setOnClickListener(this);
  }

  private void getTrainingSectionQuestionList() {
    showProgressDialog();
    // The quiz loads only when the response is successful and has status 1; any other outcome just
    // dismisses the progress dialog and leaves the screen empty.
    restService.trainingQuestions(shop_id + "", attempt, "general_training").enqueue(new Callback<TrainingQuestionsResponse>() {
      @Override
      public void onResponse(Call<TrainingQuestionsResponse> call, Response<TrainingQuestionsResponse> response) {
        dismissProgressDialog();
        if (response.isSuccessful()) {
          if (response.body().getStatus() == 1) {
            trainingQuestionsResponse = response.body();
            showDataAccordingToCondition();
            // The timer starts only after the first set is drawn, runs for the duration the server
            // gives and updates the title every second.
            countDownTimer = new CountDownTimer(trainingQuestionsResponse.getTrainingTimeStartInMillis(), 1000) {
              @Override
              public void onTick(long millisUntilFinished) {
                // Formats m:ss: 125000 ms gives 125000/60000 = 2 minutes and (125000 % 60000)/1000
                // = 5 seconds, padded to "2:05".
                String remainingTime = millisUntilFinished / (60 * 1000) + ":";
                long second = (millisUntilFinished % (60 * 1000)) / 1000;
                remainingTime = second < 10 ? remainingTime + "0" + second : remainingTime + second;
                getSupportActionBar().setTitle(remainingTime);
              }

              @Override
              public void onFinish() {
                // When time runs out, whatever has been answered so far is submitted, with the
                // timestamp flag set to "false".
                submit("false");
              }
            }.start();
          }
        }
      }

      @Override
      public void onFailure(Call<TrainingQuestionsResponse> call, Throwable t) {
        t.printStackTrace();
        dismissProgressDialog();
      }
    });
  }


  /**
   * Up navigation closes the screen without submitting; the timer is cancelled in onDestroy.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.buttonTrainingQuestionSectionSubmit:
        // The button does nothing until the questions have loaded.
        if (trainingQuestionsResponse != null && trainingQuestionsResponse.getQuestion() != null)
          checkForRightAnswers();
    }
  }

  /**
   * timeStamp is "true" when the user submits from the last set and "false" when the timer
   * expires.
   */
  private void submit(String timeStamp) {
    float totalQuestions = 0;
    float correctQuestions = 0;
    // Scoring covers every question of every set, including sets never shown; an unanswered
    // question counts toward the total but never as correct.
    for (Question question : trainingQuestionsResponse.getQuestion()) {
      for (Question_ que : question.getData().getQuestions()) {
        totalQuestions++;
        // The match ignores case. For checkbox questions the stored answer is the ticked texts
        // joined by commas in box order, so the correct answer must have that exact form.
        if (que.getAnswerGiven() != null && que.getAnswerGiven().equalsIgnoreCase(que.getCorrectAnswer())) {
          correctQuestions++;
        }
      }
    }
    Log.i("submit", "total=" + totalQuestions + "correctQuestions=" + correctQuestions);
    showProgressDialog();
    HashMap<String, String> map = new HashMap<>();
    map.put("type", type);
    map.put("Attempt", attempt);
    // The pass mark is 80 percent: 8 of 10 gives 80 and sends True, while 7 of 10 gives 70 and
    // sends False. With no questions at all, 0/0 is NaN and the comparison fails, so False is
    // sent.
    if ((correctQuestions * 100.0f / totalQuestions) >= 80)
      map.put("Training_Validated", "True");
    else
      map.put("Training_Validated", "False");
    map.put("Time_stamp", timeStamp);
    // Resets the inherited flag before this request.
    showErrorDialog = false;
    restService.instructionAndTrainingComplete(map).enqueue(new Callback<InstructionAndTrainingCompleteResponse>() {
      @Override
      public void onResponse(Call<InstructionAndTrainingCompleteResponse> call, Response<InstructionAndTrainingCompleteResponse> response) {
        dismissProgressDialog();
        if (response.isSuccessful()) {
          // Only two cases act on status 0: attempt count 1 offers a retry and count 2 opens the
          // feedback screen. Any other count, or any status other than 0 or 1, shows nothing and
          // leaves the screen open.
          if (response.body().getStatus() == 0 && response.body().getAttemptCount()==1) {
            new AlertDialog.Builder(TrainingQuestionsActivity.this)
                    .setMessage(response.body().getMessage())
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(TrainingQuestionsActivity.this,TrainingQuestionsActivity.class);
                        intent.putExtra("shop_name",shop_name);
                        intent.putExtra("shop_id",shop_id);
                        intent.putExtra("type","fromMission");
                        // Storing the current attempt in the passed object makes the restarted
                        // screen request the next one: attempt "1" is stored as 1, so the new
                        // screen uses "2".
                        generalTrainingResponse.setAttemptCount(Integer.parseInt(attempt));
                        intent.putExtra("object", new Gson().toJson(generalTrainingResponse));
                        intent.putExtra(isChecked, "DONE");
                        startActivity(intent);
                        finish();
                      }
                    }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                finish();
              }
            }).show();
          } else if (response.body().getStatus() == 0 && response.body().getAttemptCount()== 2) {
            // The message TextView is looked up on the dialog returned by show(), so Linkify can
            // make links in the server message clickable.
            TextView textView = new AlertDialog.Builder(TrainingQuestionsActivity.this)
                    .setMessage(response.body().getMessage())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent=new Intent(TrainingQuestionsActivity.this,ActivityWriteFeedback.class);
                        intent.putExtra("subject","Could not clear training");
                        intent.putExtra("body","Hi,\n\nI was unable to clear the training but I am keen to be associated with Example Shop Co.\n\nKindly let me know how can I be a part of shopper network.");
                        startActivity(intent);
                        finish();
                      }
                    }).show()
                    .findViewById(android.R.id.message);
            Linkify.addLinks(textView, Linkify.ALL);
          }

          // On a pass, the result goes back to the caller as RESULT_OK with Key_Training_Finish.
          // This happens however the dialog is dismissed, not only through OK.
          if (response.body().getStatus() == 1) {
            AlertDialog alertDialog = new AlertDialog.Builder(TrainingQuestionsActivity.this)
                    .setMessage(response.body().getMessage())
                    .setPositiveButton(android.R.string.ok, null).create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent();
                intent.putExtra("Key_Training_Finish", true);
                setResult(RESULT_OK, intent);
                finish();
              }
            });
            alertDialog.show();
          }
        }
      }

      @Override
      public void onFailure(Call<InstructionAndTrainingCompleteResponse> call, Throwable t) {
        dismissProgressDialog();
        t.printStackTrace();
        // On a network failure the screen stays open and the answers remain on the models.
        new FailureDialog(TrainingQuestionsActivity.this, getString(R.string.please_try_again));
      }
    });
  }

  /**
   * Advances to the next set and rebuilds both containers: the heading and justified passage go
   * into linearLayoutDynamicView1, and one card per question goes into linearLayoutDynamicView.
   */
  private void showDataAccordingToCondition() {
    try {
      linearLayoutDynamicView.removeAllViews();
      linearLayoutDynamicView1.removeAllViews();
      questionSetCount = trainingQuestionsResponse.getQuestion().size();
      ++questionSetIndex;
      // Resetting to -1 lets the question renderers start again from question 0 of the new set.
      questionIndex = -1;
      if (questionSetIndex < questionSetCount) {
        float dip = getResources().getDisplayMetrics().density;
        LinearLayout layout_heading = new LinearLayout(this);
        layout_heading.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, 0, 0, (int) (dip * 16));
        layout_heading.setLayoutParams(layoutParams1);
        layout_heading.setBackgroundResource(R.color.white);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, (int) (dip * 8));
        TextView headingTextView = new TextView(this);
        RQUtil.setText(trainingQuestionsResponse.getQuestion().get(questionSetIndex).getData().getHeading(), headingTextView,this);
        headingTextView.setTextSize(22);
        headingTextView.setGravity(Gravity.CENTER);
        headingTextView.setPadding(10, 10, 10, 10);
        headingTextView.setLayoutParams(layoutParams);
        linearLayoutDynamicView1.addView(headingTextView);
        TextView passageTextView = new TextView(this);
        RQUtil.setText(trainingQuestionsResponse.getQuestion().get(questionSetIndex).getData().getPassage(), passageTextView,this);
        data = trainingQuestionsResponse.getQuestion().get(questionSetIndex).getData().getPassage();
        passageTextView.setTextSize(18);
        passageTextView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        passageTextView.setPadding(10, 10, 10, 10);
        JustifiedTextView justifiedTextView = new JustifiedTextView(getApplicationContext(), null);
        justifiedTextView.setText(trainingQuestionsResponse.getQuestion().get(questionSetIndex).getData().getPassage());
        justifiedTextView.setPadding(10, 10, 10, 10);
        headingTextView.setLayoutParams(layoutParams);
        linearLayoutDynamicView1.addView(justifiedTextView);
        WebView webView = new WebView(this);
        webView.loadData(String.format(" %s ", data), "text/html", "utf-8");
        // Each card is tagged "linearLayout"+i, with a pink header tagged "textViewQuestion"+i
        // that holds the question text, followed by the options added by the type renderer.
        for (int i = 0; i < trainingQuestionsResponse.getQuestion().get(questionSetIndex).getData().getQuestions().size(); i++)
        {
          float dp = getResources().getDisplayMetrics().density;
          int p = (int) (4 * dp);
          LinearLayout linearLayoutView = new LinearLayout(this);
          linearLayoutView.setOrientation(LinearLayout.VERTICAL);
          linearLayoutView.setTag("linearLayout" + i);
          LinearLayout.LayoutParams layoutParamsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          layoutParamsLayout.setMargins(p, p, p, p);
          linearLayoutView.setLayoutParams(layoutParamsLayout);
          linearLayoutView.setElevation(2 * dp);
          linearLayoutView.setBackgroundResource(R.color.white);
          LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          layoutParams2.setMargins(0, 0, 0, (int) (dp * 8));
          TextView questionTextView = new TextView(this);
          questionTextView.setTag("textViewQuestion" + i);
          RQUtil.setText(trainingQuestionsResponse.getQuestion().get(questionSetIndex).getData().getQuestions().get(i).getName(), questionTextView,this);
          questionTextView.setTextColor(getResources().getColor(R.color.white));
          questionTextView.setBackgroundResource(R.drawable.pink_btn_selector);
          questionTextView.setTextSize(18);
          questionTextView.setPadding(10, 10, 10, 10);
          questionTextView.setLayoutParams(layoutParams2);
          linearLayoutView.addView(questionTextView);
          // The type comes from the set, not the question, so every question in a set uses the
          // same renderer. The radio and checkbox renderers each take the next questionIndex,
          // which keeps card i paired with question i.
          showQuestionAccordingToType(trainingQuestionsResponse.getQuestion().get(questionSetIndex).getData(), linearLayoutView);
          linearLayoutDynamicView.addView(linearLayoutView);
        }
      }
      // On the last set the moving-on button is hidden and replaced by one that stops the timer
      // and submits, so the set index is no longer advanced from the UI.
      if (questionSetIndex == questionSetCount - 1) {
        buttonTrainingQuestionSectionSubmit.setVisibility(View.GONE);
        buttonTrainingQuestionSectionSubmit1.setVisibility(View.VISIBLE);
        buttonTrainingQuestionSectionSubmit1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Cancelling first keeps onFinish from submitting a second time.
            countDownTimer.cancel();
            submit("true");
          }
        });
      }
    } catch (ArrayIndexOutOfBoundsException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Dispatches on the set's type string; a type not listed here falls through, and the card shows
   * only its question text.
   */
  private void showQuestionAccordingToType(Data data, LinearLayout linearLayout) {
    switch (data.getType()) {
      case "input":
      case "textarea":
      case "references_textarea":
        showQuestionTextAreaType(data);
        break;

      case "radiobutton_group":
      case "radiobutton":
        showQuestionRadioType(data, linearLayout);
        break;
      case "comprehension":
        showQuestionRadioType(data, linearLayout);
        break;
      case "comprehension_set2":
        showQuestionRadioType(data, linearLayout);
        break;
      case "dropdown_list":
      case "references_dropdownList":
        showQuestionDropDownType(data);
        break;

      case "multiselect_list":
        showQuestionMultiSelectionListType(data);
        break;
      case "date":
        showQuestionDateEditTextType(data);
        break;
      case "checkbox_group":
      case "checkbox_group_fix_scores":
      case "checkbox":
        showQuestionCheckBoxType(data, linearLayout);
        break;
      case "upload":
        showQuestionBitmapType(data);
        break;
      case "time":
        showQuestionTimeAmPmEditTextType(data);
        break;
      case "number":
        showQuestionEditTextTypeNumberOnly(data);
        break;
      case "time_spent":
        showQuestionTimeEditTextType(data);
        break;

      case "references":
      case "reference":
        showQuestionReferenceType(data);
        break;
      case "yes_no":
        showQuestionRadioType(data, linearLayout);
        break;
      case "yes_no_na":
        showQuestionRadioType(data, linearLayout);
        break;
    }
  }

  private void showQuestionReferenceType(Data data) {

  }

  private void showQuestionTimeEditTextType(Data questionSet) {

  }

  private void showQuestionEditTextTypeNumberOnly(Data questionSet) {

  }

  private void showQuestionTimeAmPmEditTextType(Data questionSet) {

  }

  private void showQuestionDateEditTextType(Data questionSet) {

  }

  private void showQuestionMultiSelectionListType(Data questionSet) {

  }

  /**
   * Adds one radio group for the next question to the given card; if the index has run past the
   * set's question count, nothing is added.
   */
  private void showQuestionRadioType(final Data questionSet, LinearLayout linearLayout) {
    try {
      questionCount = trainingQuestionsResponse.getQuestion().get(questionSetIndex).getData().getQuestions().size();
      ++questionIndex;
      if (questionIndex < questionCount) {
        RadioGroup radioGroup = new RadioGroup(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float spacing = getResources().getDisplayMetrics().density;
        int space = (int) (spacing * 16);
        // Sets a 16 dp margin on the left and bottom; buttons get twice that as minimum height and
        // left padding, e.g. 32 px each at density 1.
        layoutParams.setMargins(space, 0, 0, space);
        radioGroup.setLayoutParams(layoutParams);
        linearLayout.addView(radioGroup);
        for (int j = 0; j < questionSet.getQuestions().get(questionIndex).getChoices().size(); j++) {
          RadioButton button = new RadioButton(this);
          RQUtil.setText(questionSet.getQuestions().get(questionIndex).getChoices().get(j).getName(), button,this);
          button.setTextColor(getResources().getColor(R.color.gray));
          RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          button.setMinHeight(space * 2);
          button.setPadding(space * 2, 0, 0, 0);
          button.setLayoutParams(layoutParams1);
          radioGroup.addView(button);
        }
        // Captured as a final copy because questionIndex keeps moving as later cards are built.
        final int finalQno = questionIndex;
        // Store the chosen option text as the answer of this question
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            // checkedId resolves through the activity because RadioGroup gives each added button a
            // generated id, and the card is attached to the screen by the time the user taps.
            questionSet.getQuestions().get(finalQno).setAnswerGiven(
                    ((RadioButton) findViewById(checkedId)).getText().toString());
          }
        });
      }
    } catch (ArrayIndexOutOfBoundsException e) {
      e.printStackTrace();
    }
  }

  /**
   * Checks only that every question in the current set has some answer; correctness is judged
   * later in submit. When all are answered, it shows the next set and returns true.
   */
  private boolean checkForRightAnswers() {

    boolean checked = true;
    for (Question_ que : trainingQuestionsResponse.getQuestion().get(questionSetIndex).getData().getQuestions()) {
      if (que.getAnswerGiven() == null) {
        checked = false;
      }
    }

    // If any question is unanswered, the user is asked to answer them all and the same set stays
    // on screen.
    if (!checked) {
      AlertDialog alertDialog = new AlertDialog.Builder(this)
              .setMessage(getString(R.string.attempt_all_questions))
              .setPositiveButton(android.R.string.ok, null).create();
      alertDialog.show();
      return false;
    } else {
      showDataAccordingToCondition();
      return true;
    }
  }

  private void showQuestionDropDownType(Data data) {

  }

  private void showQuestionTextAreaType(Data data) {

  }

  /**
   * Builds a vertical list of checkboxes for the next question and appends it to the card.
   */
  private void showQuestionCheckBoxType(Data questionSet, LinearLayout linearLayout) {
    LinearLayout checkBoxLayout = new LinearLayout(this);
    checkBoxLayout.setOrientation(LinearLayout.VERTICAL);
    final Question_ question = questionSet.getQuestions().get(++questionIndex);
    final CheckBox[] checkBoxes = new CheckBox[question.getChoices().size()];
    for (int k = 0; k < question.getChoices().size(); k++) {
      checkBoxes[k] = new CheckBox(TrainingQuestionsActivity.this);
      RQUtil.setText(question.getChoices().get(k).getName(), checkBoxes[k],this);
      checkBoxes[k].setTextColor(getResources().getColor(R.color.gray));
      // Store the ticked options' texts, joined by commas, as the answer of this question
      checkBoxes[k].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          // The answer is rebuilt from all boxes on every change, so it follows box order: ticking
          // C and then A gives "A,C". Unticking every box resets it to null, so the question
          // counts as unanswered again.
          String answer = null;
          for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) answer = (answer == null ? "" : answer + ",") + checkBox.getText();
          }
          question.setAnswerGiven(answer);
        }
      });
      checkBoxLayout.addView(checkBoxes[k]);
    }
    linearLayout.addView(checkBoxLayout);
  }

  private void showQuestionBitmapType(Data data) {

  }

  @Override
  protected void onDestroy() {
    // Stops the timer so onFinish cannot submit after the screen is gone.
    if (countDownTimer != null)
      countDownTimer.cancel();
    super.onDestroy();
  }
}
