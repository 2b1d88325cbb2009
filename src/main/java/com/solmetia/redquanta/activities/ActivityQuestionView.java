/*
 * Builds the answer views for the current question at run time and sets only the view fields of
 * that question's kind, so collectAnswer can tell the kind by which field is non-null. answersMap
 * holds the same Question objects as questions, so an answer stored on current is seen by the next
 * visibility pass without being put again. A Next click runs collectAnswer, and next then chooses
 * between saving and moving on. SaveCallback stores the answer locally and sets the result, and
 * moveNext recomputes visibility before it picks the following question. Photos return from
 * CameraActivity through onActivityResult as a file path plus metadata.
 */
package com.solmetia.redquanta.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.models.Choice;
import com.solmetia.redquanta.models.HintObj;
import com.solmetia.redquanta.models.Question;
import com.solmetia.redquanta.models.QuestionaireComplete;
import com.solmetia.redquanta.models.Reference;
import com.solmetia.redquanta.models.ReferencesList;
import com.solmetia.redquanta.utils.RQUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the visible questions of one subsection one at a time, starting at Key_position (an index
 * among the visible questions). Next saves the answer and moves on; Previous moves back without
 * saving. Visibility is re-evaluated after every save, since answers change it.
 * <p>
 * Answers sent as "answer": text as typed; a choice question the chosen choice's value (its name
 * when it has no value); checkbox and multi-select questions a JSON array of those; references a
 * JSON object {"references":[{name, email, phone}]}. Photo answers go through saveAnswerImage.
 * <p>
 * Result: RESULT_OK with Key_Finish (the last visible question was passed and every visible
 * required question is answered) and questionaire_done (is_questionnaire_complete of the latest
 * save reply). After any save, leaving early still gives RESULT_OK with Key_Finish false, so the
 * list reloads.
 */
public class ActivityQuestionView extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for CameraActivity; onActivityResult ignores any other code.
     */
    private static final int REQ_CAMERA = 2;

    TextView tvCount, tvQuestion;
    Button btnHint, btnPrevious, btnNext;
    LinearLayout llAnswer;

    private int shopId;
    private String sectionId, subSectionId;
    private List<Question> questions;
    private SparseArray<Question> answersMap = new SparseArray<>();
    /**
     * Rebuilt by refreshVisibleQuestions; position indexes this list, not questions.
     */
    private ArrayList<Question> visibleQuestions = new ArrayList<>();
    private int position;
    private Question current;
    /**
     * Flag from the latest successful save; false until a save in this visit succeeds.
     */
    private boolean questionnaireDone;

    // answer views of the current question (only those of its type are set)
    private EditText etAnswer;
    private RadioGroup rgAnswer;
    private ArrayList<CheckBox> cbAnswers;
    private Spinner spAnswer;
    private ImageView ivPhoto;
    private LinearLayout llReferences;
    private ArrayList<EditText[]> referenceRows;

    // a photo taken for the current question and not yet uploaded
    private String photoPath, photoMeta;

    // the collected answer: text to send, and for array answers the array kept locally
    private String answerText;
    /**
     * Non-null only for checkbox and reference answers; SaveCallback stores it with setAnswerArray
     * instead of storing the text.
     */
    private JsonArray answerArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_view);

        RQUtil.setTitle(" " + getIntent().getStringExtra("section_name"), this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("subsection_name"));

        tvCount = findViewById(R.id.tv_count);
        tvQuestion = findViewById(R.id.tv_question);
        btnHint = findViewById(R.id.btn_hint);
        btnPrevious = findViewById(R.id.btn_previous);
        btnNext = findViewById(R.id.btn_next);
        llAnswer = findViewById(R.id.ll_answer);
        btnHint.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // 0 when the extra is missing.
        shopId = getIntent().getIntExtra("shop_id", 0);
        sectionId = getIntent().getStringExtra("section_id");
        subSectionId = getIntent().getStringExtra("sub_section_id");
        // Questions arrive as a JSON list in the data extra; a missing extra parses to null, which
        // the next step replaces with an empty list.
        questions = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<List<Question>>() {
        }.getType());
        if (questions == null) {
            questions = new ArrayList<>();
        }
        // keyed by question id like QuestionsAdapter.answersMap, so the visibility rule sees the
        // same answers
        for (Question question : questions) {
            answersMap.put(question.getQuestion().getId(), question);
        }
        refreshVisibleQuestions();
        // With nothing visible, the screen closes without setting a result.
        if (visibleQuestions.isEmpty()) {
            finish();
            return;
        }
        // Clamps Key_position into the visible range: with 5 visible questions, 7 becomes 4 and -1
        // becomes 0.
        position = Math.max(0, Math.min(getIntent().getIntExtra("Key_position", 0), visibleQuestions.size() - 1));
        showQuestion();
    }

    private void refreshVisibleQuestions() {
        // Keeps the order of questions; which of them pass depends on the answers currently held
        // in answersMap.
        visibleQuestions.clear();
        for (Question question : questions) {
            if (RQUtil.checkVisibilityOfQuestion(answersMap, question, true)) {
                visibleQuestions.add(question);
            }
        }
    }

    private String type() {
        String type = current.getQuestion().getType();
        // A null type becomes empty because a switch on a null String throws; empty falls to the
        // single-line text default in showQuestion.
        return type == null ? "" : type;
    }

    private boolean isRequired(Question question) {
        // Only the text yes, in any letter case, makes a question required.
        return "yes".equalsIgnoreCase(question.getRequired());
    }

    // region Showing a question

    private void showQuestion() {
        current = visibleQuestions.get(position);
        // Clears the previous question's views and any photo not yet sent, since collectAnswer
        // picks the answer kind by which of these fields is set.
        photoPath = null;
        photoMeta = null;
        etAnswer = null;
        rgAnswer = null;
        cbAnswers = null;
        spAnswer = null;
        ivPhoto = null;
        llReferences = null;
        referenceRows = null;
        llAnswer.removeAllViews();

        // The count is 1-based among visible questions: position 2 of 6 passes 3 and 6 to
        // qv_count.
        tvCount.setText(getString(R.string.qv_count, position + 1, visibleQuestions.size()));
        String name = current.getQuestion().getName();
        RQUtil.setText(isRequired(current) ? name + " *" : name, tvQuestion, this);
        HintObj hintObj = current.getQuestion().getHintObj();
        String hint = current.getQuestion().getHint();
        // The hint button shows for non-blank hint text, or for a hint object that has a file
        // type.
        boolean hasHint = (hint != null && hint.trim().length() > 0) || (hintObj != null && hintObj.getFileType() != null);
        btnHint.setVisibility(hasHint ? View.VISIBLE : View.GONE);

        // Several type spellings share one kind of view; any type not listed gets a single-line
        // text box.
        switch (type()) {
            case "radiobutton_group":
            case "radiobutton":
            case "yes_no":
            case "yes_no_na":
                showRadioType();
                break;
            case "checkbox_group":
            case "checkbox":
            case "checkbox_group_fix_scores":
            case "multiselect_list":
                showCheckBoxType();
                break;
            case "dropdown_list":
            case "references_dropdownList":
                showDropDownType();
                break;
            case "date":
                showPickerType(false);
                break;
            case "time":
            case "time_spent":
                showPickerType(true);
                break;
            case "upload":
                showPhotoType();
                break;
            case "references":
            case "reference":
                showReferenceType();
                break;
            case "number":
                // The decimal flag allows a fractional number; the answer is still sent as the
                // typed text.
                showTextType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 1);
                break;
            case "textarea":
            case "references_textarea":
                showTextType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 4);
                break;
            default: // "input" and anything else
                showTextType(InputType.TYPE_CLASS_TEXT, 1);
                break;
        }

        // Hidden on the first question, since nothing comes before it.
        btnPrevious.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        // The last visible question shows Finish, though saving it can still change which
        // questions are visible.
        btnNext.setText(position == visibleQuestions.size() - 1 ? R.string.qv_finish : R.string.qv_next);
    }

    private List<Choice> choices() {
        // Missing choices become an empty list, so the choice views are simply empty.
        return current.getChoices() == null ? new ArrayList<Choice>() : current.getChoices();
    }

    /**
     * What a chosen choice sends as the answer: its value, or its name when it has no value.
     */
    private static String choiceAnswer(Choice choice) {
        if (choice.getValue() != null) {
            return choice.getValue();
        }
        // Empty string when the choice has neither a value nor a name.
        return choice.getName() != null ? choice.getName() : "";
    }

    private static String choiceLabel(Choice choice) {
        // The label prefers the name, the reverse of choiceAnswer, so the text shown and the text
        // sent can differ.
        return choice.getName() != null ? choice.getName() : choice.getValue();
    }

    private static String asString(JsonElement element) {
        // A missing element or JsonNull reads as empty instead of throwing.
        return element == null || element instanceof JsonNull ? "" : element.getAsString();
    }

    private boolean answerContains(String value) {
        // Compares the stored array entries with a choice's answer text; non-primitive entries
        // never match.
        for (JsonElement element : current.getAnswerArray()) {
            if (element.isJsonPrimitive() && asString(element).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private void showTextType(int inputType, int lines) {
        etAnswer = new EditText(this);
        etAnswer.setInputType(inputType);
        etAnswer.setHint(R.string.qv_answer_hint);
        if (lines > 1) {
            etAnswer.setMinLines(lines);
            etAnswer.setGravity(Gravity.TOP | Gravity.START);
        }
        etAnswer.setText(current.getAnswer());
        llAnswer.addView(etAnswer);
    }

    /**
     * Date: yyyy-MM-dd from a date picker. Time: hh:mm a; time_spent: HH:mm (24-hour picker).
     */
    private void showPickerType(final boolean time) {
        etAnswer = new EditText(this);
        // Not focusable, so no keyboard opens and the text changes only through the picker.
        etAnswer.setFocusable(false);
        etAnswer.setHint(R.string.qv_answer_hint);
        etAnswer.setText(current.getAnswer());
        etAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                if (time) {
                    // time_spent opens a 24-hour picker at 00:00 and formats HH:mm. Other time
                    // types start at the current time and format hh:mm a, so 14:05 becomes 02:05
                    // PM.
                    final boolean spent = type().equals("time_spent");
                    new TimePickerDialog(ActivityQuestionView.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendar.set(Calendar.MINUTE, minute);
                            String pattern = spent ? "HH:mm" : "hh:mm a";
                            etAnswer.setText(new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime()));
                        }
                    }, spent ? 0 : calendar.get(Calendar.HOUR_OF_DAY), spent ? 0 : calendar.get(Calendar.MINUTE), spent).show();
                } else {
                    new DatePickerDialog(ActivityQuestionView.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // The picker's month is 0-based like Calendar's, so it passes through
                            // unchanged.
                            calendar.set(year, month, dayOfMonth);
                            etAnswer.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        });
        llAnswer.addView(etAnswer);
    }

    private void showRadioType() {
        rgAnswer = new RadioGroup(this);
        String answer = current.getAnswer();
        for (Choice choice : choices()) {
            RadioButton radioButton = new RadioButton(this);
            // Each button needs its own id so that RadioGroup.check can select it.
            radioButton.setId(View.generateViewId());
            radioButton.setText(choiceLabel(choice));
            // The tag carries the text to send, which collectAnswer reads back from the checked
            // button.
            radioButton.setTag(choiceAnswer(choice));
            rgAnswer.addView(radioButton);
            // An empty stored answer selects nothing, even when some choice's answer text is also
            // empty.
            if (answer.length() > 0 && answer.equals(choiceAnswer(choice))) {
                rgAnswer.check(radioButton.getId());
            }
        }
        llAnswer.addView(rgAnswer);
    }

    private void showCheckBoxType() {
        cbAnswers = new ArrayList<>();
        for (Choice choice : choices()) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(choiceLabel(choice));
            checkBox.setTag(choiceAnswer(choice));
            checkBox.setChecked(answerContains(choiceAnswer(choice)));
            cbAnswers.add(checkBox);
            llAnswer.addView(checkBox);
        }
    }

    private void showDropDownType() {
        spAnswer = new Spinner(this);
        ArrayList<String> labels = new ArrayList<>();
        // Index 0 is the placeholder, so each choice sits one row later in labels than in
        // choices(); collectAnswer subtracts that one back.
        labels.add(getString(R.string.qv_select));
        int selected = 0;
        String answer = current.getAnswer();
        for (Choice choice : choices()) {
            labels.add(choiceLabel(choice));
            if (answer.length() > 0 && answer.equals(choiceAnswer(choice))) {
                // If several choices match the stored answer, the last of them is selected.
                selected = labels.size() - 1;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAnswer.setAdapter(adapter);
        spAnswer.setSelection(selected);
        llAnswer.addView(spAnswer);
    }

    private void showPhotoType() {
        Button btnPhoto = new Button(this);
        btnPhoto.setText(R.string.qv_take_photo);
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ActivityQuestionView.this, CameraActivity.class), REQ_CAMERA);
            }
        });
        llAnswer.addView(btnPhoto);
        ivPhoto = new ImageView(this);
        ivPhoto.setAdjustViewBounds(true);
        llAnswer.addView(ivPhoto, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        String answer = current.getAnswer();
        // A stored answer naming an existing local file is loaded from disk; any other text is
        // handed to Picasso as a path or URI.
        if (answer.length() > 0) {
            File file = new File(answer);
            if (file.exists()) {
                application.picasso.load(file).into(ivPhoto);
            } else {
                application.picasso.load(answer).into(ivPhoto);
            }
        }
    }

    /**
     * One row (name, email, phone) per stored reference, at least one; more can be added.
     */
    private void showReferenceType() {
        llReferences = new LinearLayout(this);
        llReferences.setOrientation(LinearLayout.VERTICAL);
        llAnswer.addView(llReferences);
        referenceRows = new ArrayList<>();
        JsonArray stored = storedReferences();
        // Reads name, email and phone triples and skips an incomplete trailing group, so 7
        // elements give two rows.
        for (int i = 0; i + 2 < stored.size(); i += 3) {
            addReferenceRow(asString(stored.get(i)), asString(stored.get(i + 1)), asString(stored.get(i + 2)));
        }
        // An empty form always offers one blank row.
        if (referenceRows.isEmpty()) {
            addReferenceRow("", "", "");
        }
        Button btnAdd = new Button(this);
        btnAdd.setText(R.string.qv_add_reference);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReferenceRow("", "", "");
            }
        });
        llAnswer.addView(btnAdd);
    }

    /**
     * The stored references as name, email, phone, name, ... (a stored object is read whatever
     * the type's spelling; Question.getAnswerArray() flattens it only for "references").
     */
    private JsonArray storedReferences() {
        String answer = current.getAnswer();
        // An answer starting with { is read as the object form; any other non-empty answer comes
        // from getAnswerArray.
        if (answer.startsWith("{")) {
            JsonArray array = new JsonArray();
            ReferencesList referencesList = new Gson().fromJson(answer, ReferencesList.class);
            if (referencesList != null && referencesList.getReferences() != null) {
                for (Reference reference : referencesList.getReferences()) {
                    // Null fields are added as JSON null, which asString later reads as empty.
                    array.add(reference.getName());
                    array.add(reference.getEmail());
                    array.add(reference.getPhone());
                }
            }
            return array;
        }
        return answer.length() > 0 ? current.getAnswerArray() : new JsonArray();
    }

    private void addReferenceRow(String name, String email, String phone) {
        EditText etName = referenceField(R.string.qv_reference_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, name);
        EditText etEmail = referenceField(R.string.qv_reference_email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email);
        EditText etPhone = referenceField(R.string.qv_reference_phone, InputType.TYPE_CLASS_PHONE, phone);
        referenceRows.add(new EditText[]{etName, etEmail, etPhone});
    }

    private EditText referenceField(int hint, int inputType, String text) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setText(text);
        // Rows go into llReferences, which sits above the add button in llAnswer, so a new row
        // appears under the existing ones.
        llReferences.addView(editText);
        return editText;
    }

    // endregion

    // region Collecting and saving the answer

    /**
     * Reads the current answer views into answerText (and answerArray for array answers). Returns
     * whether the answer is empty.
     */
    private boolean collectAnswer() {
        // Reset first so that only array kinds leave answerArray set; answerChanged and
        // SaveCallback depend on that.
        answerArray = null;
        if (rgAnswer != null) {
            // With nothing checked the id is -1, for which findViewById returns null, so no choice
            // reads as an empty answer.
            View checked = rgAnswer.findViewById(rgAnswer.getCheckedRadioButtonId());
            answerText = checked == null ? "" : (String) checked.getTag();
            return answerText.isEmpty();
        } else if (cbAnswers != null) {
            answerArray = new JsonArray();
            for (CheckBox checkBox : cbAnswers) {
                if (checkBox.isChecked()) {
                    answerArray.add((String) checkBox.getTag());
                }
            }
            // The text sent is the array's JSON, so ticked choices a and b send ["a","b"].
            answerText = answerArray.toString();
            return answerArray.size() == 0;
        } else if (spAnswer != null) {
            int selected = spAnswer.getSelectedItemPosition();
            // Spinner row 3 maps to choices().get(2); row 0 is the placeholder and reads as empty.
            answerText = selected > 0 ? choiceAnswer(choices().get(selected - 1)) : "";
            return answerText.isEmpty();
        } else if (referenceRows != null) {
            ReferencesList referencesList = new ReferencesList();
            referencesList.setReferences(new ArrayList<Reference>());
            answerArray = new JsonArray();
            for (EditText[] row : referenceRows) {
                Reference reference = new Reference();
                reference.setName(row[0].getText().toString().trim());
                reference.setEmail(row[1].getText().toString().trim());
                reference.setPhone(row[2].getText().toString().trim());
                // Fully blank rows are dropped, so a single blank row counts as no references.
                if (reference.getName().isEmpty() && reference.getEmail().isEmpty() && reference.getPhone().isEmpty()) {
                    continue;
                }
                referencesList.getReferences().add(reference);
                // kept locally in the flat form Question.getAnswerArray() gives for references
                answerArray.add(reference.getName());
                answerArray.add(reference.getEmail());
                answerArray.add(reference.getPhone());
            }
            // The JSON object is what gets sent; answerArray keeps the flat triples for the change
            // check and for local storage.
            answerText = new Gson().toJson(referencesList);
            return answerArray.size() == 0;
        } else if (ivPhoto != null) {
            // With no new photo, the stored answer stands, so a photo question answered earlier
            // passes the required check.
            answerText = photoPath != null ? photoPath : current.getAnswer();
            return answerText.isEmpty();
        } else {
            // Trimmed, so whitespace-only text counts as empty.
            answerText = etAnswer.getText().toString().trim();
            return answerText.isEmpty();
        }
    }

    private boolean answerChanged(boolean empty) {
        if (answerArray != null) {
            JsonArray stored = referenceRows != null ? storedReferences() : current.getAnswerArray();
            // An array answer counts as unchanged when it equals the stored one, or when it is
            // empty and nothing was stored: no boxes ticked on a never-answered question moves on
            // without a request.
            return !(answerArray.equals(stored) || (empty && current.getAnswer().isEmpty()));
        }
        // Text answers are compared exactly with the stored text.
        return !answerText.equals(current.getAnswer());
    }

    private void next() {
        boolean empty = collectAnswer();
        // A required question stops here with a message; an empty optional one can still be saved,
        // which clears an earlier answer.
        if (empty && isRequired(current)) {
            new FailureDialog(this, getString(R.string.qv_required));
            return;
        }
        boolean last = position == visibleQuestions.size() - 1;
        // A photo question uploads only when a new photo was taken; otherwise it moves on without
        // any request, even when it is the last question.
        if (ivPhoto != null) {
            if (photoPath != null) {
                saveAnswerImage();
            } else {
                moveNext();
            }
        } else if (last || answerChanged(empty)) {
            // Saves whenever the answer changed, and always on the last question, so finishing
            // from there goes through a save reply first.
            saveAnswer();
        } else {
            moveNext();
        }
    }

    private HashMap<String, String> answerParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("shop_id", shopId + "");
        // Missing ids are sent as empty strings rather than left out.
        map.put("section_id", sectionId == null ? "" : sectionId);
        map.put("sub_section_id", subSectionId == null ? "" : subSectionId);
        map.put("question_id", current.getQuestion().getId() + "");
        return map;
    }

    private void saveAnswer() {
        HashMap<String, String> map = answerParams();
        map.put("answer", answerText);
        showProgressDialog();
        restService.saveAnswer(map).enqueue(new SaveCallback());
    }

    private void saveAnswerImage() {
        HashMap<String, RequestBody> map = new HashMap<>();
        for (Map.Entry<String, String> entry : answerParams().entrySet()) {
            // A null media type sends each value as a plain text part.
            map.put(entry.getKey(), RequestBody.create(null, entry.getValue()));
        }
        // file_meta is always sent, and is empty when the camera returned none.
        map.put("file_meta", RequestBody.create(null, photoMeta == null ? "" : photoMeta));
        File file = new File(photoPath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The photo goes under the part name file, with its own file name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        showProgressDialog();
        restService.saveAnswerImage(map, filePart).enqueue(new SaveCallback());
    }

    private class SaveCallback implements Callback<QuestionaireComplete> {
        @Override
        public void onResponse(Call<QuestionaireComplete> call, Response<QuestionaireComplete> response) {
            // A reply that arrives after the screen began finishing is dropped, so no dialog is
            // shown on a closing activity.
            if (isFinishing()) {
                return;
            }
            dismissProgressDialog();
            QuestionaireComplete body = response.body();
            // Only status 1 counts as saved.
            if (response.isSuccessful() && body != null && body.getStatus() != null && body.getStatus() == 1) {
                if (answerArray != null) {
                    // The local copy changes only after the server accepts the save; a failed save
                    // leaves the stored answer as it was.
                    current.setAnswerArray(answerArray);
                } else {
                    current.setAnswer(answerText);
                }
                questionnaireDone = Boolean.TRUE.equals(body.getIsQuestionnaireComplete());
                // something was saved: leaving early still makes the list reload
                Intent intent = new Intent();
                intent.putExtra("Key_Finish", false);
                intent.putExtra("questionaire_done", questionnaireDone);
                setResult(RESULT_OK, intent);
                moveNext();
            } else if (body != null && body.getMessage() != null) {
                // QuestionaireComplete is not a BaseModel, so the client shows no error for it
                new FailureDialog(ActivityQuestionView.this, body.getMessage());
            } else {
                new FailureDialog(ActivityQuestionView.this, getString(R.string.please_try_again));
            }
        }

        @Override
        public void onFailure(Call<QuestionaireComplete> call, Throwable t) {
            t.printStackTrace();
            if (!isFinishing()) {
                dismissProgressDialog();
                new FailureDialog(ActivityQuestionView.this, getString(R.string.please_try_again));
            }
        }
    }

    // endregion

    // region Moving between questions

    private void moveNext() {
        Question shown = current;
        refreshVisibleQuestions();
        int index = visibleQuestions.indexOf(shown);
        // If the shown question is still visible, the next one follows it. If the save hid it,
        // position minus one plus one keeps the same index, which now holds the question that came
        // after: from position 3, nextIndex is 3.
        int nextIndex = (index >= 0 ? index : position - 1) + 1;
        // Running past the end finishes, including when the save hid every later question.
        if (nextIndex >= visibleQuestions.size()) {
            finishQuestions();
        } else {
            position = nextIndex;
            showQuestion();
        }
    }

    private void movePrevious() {
        Question shown = current;
        refreshVisibleQuestions();
        int index = visibleQuestions.indexOf(shown);
        // If the shown question became hidden, the index before its old place is used; on the
        // first question nothing happens.
        int previousIndex = (index >= 0 ? index : position) - 1;
        if (previousIndex >= 0 && previousIndex < visibleQuestions.size()) {
            position = previousIndex;
            showQuestion();
        }
    }

    private void finishQuestions() {
        boolean finished = true;
        for (Question question : visibleQuestions) {
            // Checks the stored answers of every visible question, not only the ones shown during
            // this visit.
            if (isRequired(question) && question.getAnswer().isEmpty()) {
                finished = false;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("Key_Finish", finished);
        // Stays false unless a save during this visit reported the questionnaire complete.
        intent.putExtra("questionaire_done", questionnaireDone);
        setResult(RESULT_OK, intent);
        finish();
    }

    // endregion

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            next();
        } else if (id == R.id.btn_previous) {
            movePrevious();
        } else if (id == R.id.btn_hint) {
            HintObj hintObj = current.getQuestion().getHintObj();
            Intent intent = new Intent(this, HintActivity.class);
            intent.putExtra("hint", current.getQuestion().getHint());
            // HintActivity needs a parsable object; an empty one shows the text only
            intent.putExtra("hintObj", new Gson().toJson(hintObj != null ? hintObj : new HintObj()));
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires ivPhoto, so a camera result that arrives while a non-photo question is shown is
        // ignored.
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK && data != null && ivPhoto != null) {
            // Kept until Next uploads it or showQuestion clears it; showing the picture saves
            // nothing by itself.
            photoPath = data.getStringExtra("file_path");
            photoMeta = data.getStringExtra("file_meta");
            if (photoPath != null) {
                application.picasso.load(new File(photoPath)).into(ivPhoto);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes without setting a result here, so the result is whatever the last
            // successful save set, or none.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
