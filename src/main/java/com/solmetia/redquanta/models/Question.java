/*
 * Gson-mapped form question whose answer is kept as a raw JsonElement, so it can hold a string, an
 * array, an object or JSON null. getAnswer flattens that element to one string and getAnswerArray
 * widens it to an array, while setAnswer and setAnswerArray replace it with a string primitive or
 * an array. Visibility, required and multiple_conditional start as "yes", "yes" and "no", and the
 * answer starts as an empty string primitive. Gson keeps these defaults when a key is absent
 * because it builds the object through the no-argument constructor. getVisibility never returns
 * null, which QuestionListResponse depends on when it filters hidden questions.
 */
package com.solmetia.redquanta.models;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {

    @SerializedName("order")
    @Expose
    private Integer order;
    @SerializedName("visibility")
    @Expose
    private String visibility = "yes";
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("choices")
    @Expose
    private List<Choice> choices = null;
    @SerializedName("score")
    @Expose
    private Integer score;
    @SerializedName("question")
    @Expose
    private Question_ question;
    @SerializedName("required")
    @Expose
    private String required = "yes";
    @SerializedName("parent_form_question")
    @Expose
    private ParentFormQuestion parentFormQuestion;

    @SerializedName("answer")
    @Expose
    private JsonElement answer = new JsonPrimitive("");


    @Expose
    @SerializedName("pivot")
    private String pivot;

    @Expose
    @SerializedName("score_type")
    private String scoreType;

    @SerializedName("parent_form_question_answer")
    @Expose
    private String parentFormQuestionAnswer;

    @SerializedName("multiple_conditional")
    @Expose
    private String multipleConditional = "no";

    public String getMultipleConditional() {
        return multipleConditional;
    }

    public void setMultipleConditional(String multipleConditional) {
        this.multipleConditional = multipleConditional;
    }

    /**
     * Flattens the stored answer to one string. Arrays join with commas, so ["a","b"] gives "a,b";
     * a null element gives "" and a nested object or array its JSON text. Objects yield
     * imageObjectURL when present, else their JSON text. JsonNull gives "".
     */
    public String getAnswer() {



        if(answer.isJsonArray()){
            String ans ="";
            for(int x=0; x<answer.getAsJsonArray().size(); x++){
                JsonElement element = answer.getAsJsonArray().get(x);
                // The first element gets no leading comma. For example, ["a",null,"b"] gives
                // "a,,b", and [null,"b"] gives ",b", because a null first element leaves ans empty
                // before the comma is added.
                if(x==0){
                    if(!(element instanceof JsonNull)){
                        ans = element.isJsonPrimitive() ? element.getAsString() : element.toString();
                    }

                }else{
                    ans += ","+(element.isJsonPrimitive() ? element.getAsString() : element instanceof JsonNull ? "" : element.toString());
                }
            }
            return ans;
        }else if(answer.isJsonObject()){

            if(answer.getAsJsonObject().has("imageObjectURL")){
                return answer.getAsJsonObject().getAsJsonPrimitive("imageObjectURL").getAsString();
            }

            // Before returning it, the JSON text of any object answer without an image URL is
            // logged at info level.
            Log.i("Question", "Answer="+answer.getAsJsonObject().toString());
            return answer.getAsJsonObject().toString();
        }else if(answer instanceof JsonNull){
           return "";
        }
        else{
            // What remains is a JSON primitive, so numbers and booleans come back as their text;
            // for example, 5 gives "5".
            return answer.getAsString();
        }
    }

    /**
     * Replaces any stored array or object with a string primitive, so a later getAnswerArray
     * returns a one-element array.
     */
    public void setAnswer(String answer) {

        this.answer = new JsonPrimitive(answer);
    }

    /**
     * An array answer is returned as the stored instance itself, so changing the result changes
     * the answer. An object answer on a question whose type is "references" (in any letter case)
     * is parsed as a ReferencesList and flattened to name, email and phone for each reference, so
     * two references give six entries. Any other answer is wrapped in a one-element array; for
     * example, "x" gives ["x"].
     */
    public JsonArray getAnswerArray() {
        if(answer.isJsonArray()){
            return answer.getAsJsonArray();
        }else if(answer.isJsonObject() && getQuestion().getType().equalsIgnoreCase("references")){
            // Converting to JSON text and back lets Gson bind the object to ReferencesList.
            ReferencesList referencesList = new Gson().fromJson(answer.getAsJsonObject().toString(), ReferencesList.class);
            JsonArray referencesArray = new JsonArray();
            for(Reference reference : referencesList.getReferences()){
                referencesArray.add(reference.getName());
                referencesArray.add(reference.getEmail());
                referencesArray.add(reference.getPhone());
            }
            return referencesArray;
        } else{
            JsonArray array = new JsonArray();
            array.add(answer);
            return array;
        }

    }

    /**
     * Stores the passed array itself rather than a copy, so later edits by the caller show up
     * through getAnswer.
     */
    public void setAnswerArray(JsonArray answer) {
        this.answer = answer.getAsJsonArray();
    }


    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public String getPivot() {
        return pivot;
    }

    public void setPivot(String pivot) {
        this.pivot = pivot;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getVisibility() {
        // A null visibility maps to "", so callers can use equalsIgnoreCase without a null check;
        // "" then counts as visible in QuestionListResponse.
        return visibility == null ? "" : visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }


    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }


    public Question_ getQuestion() {
        return question;
    }

    public void setQuestion(Question_ question) {
        this.question = question;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public ParentFormQuestion getParentFormQuestion() {
        return parentFormQuestion;
    }

    public void setParentFormQuestion(ParentFormQuestion parentFormQuestion) {
        this.parentFormQuestion = parentFormQuestion;
    }

    public String getParentFormQuestionAnswer() {
        return parentFormQuestionAnswer;
    }

    public void setParentFormQuestionAnswer(String parentFormQuestionAnswer) {
        this.parentFormQuestionAnswer = parentFormQuestionAnswer;
    }

}
