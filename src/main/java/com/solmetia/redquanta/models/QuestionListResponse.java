/*
 * Gson-mapped reply that carries a list of questions together with counts, a status and a message.
 * getQuestions does not hand back the parsed list; each call builds and returns a new filtered
 * list and leaves the stored one untouched. The filter reads every question's visibility and its
 * parent link through ParentFormQuestion.
 */
package com.solmetia.redquanta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionListResponse {

    @SerializedName("count")
    @Expose
    private Integer count;

    @Expose
    @SerializedName("questionCount")
    private Integer questionCount;

    @Expose
    @SerializedName("questionAnswerCount")
    private Integer questionAnswerCount;


    @Expose
    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("questions")
    @Expose
    private List<Question> questions = null;

    public List<Question> getQuestions() {
        // Serves as a set of ids that some question names as its parent; the stored value 1 only
        // marks presence.
        HashMap<Integer, Integer> parentQuestionHashMap = new HashMap<>();
        ArrayList<Question> questions = new ArrayList<>();
        // This pass must cover every question before any filtering, because a parent can appear
        // later in the list than the child that names it.
        for(Question question: this.questions){
            if(question.getParentFormQuestion()!=null){
                parentQuestionHashMap.put(question.getParentFormQuestion().getQuestion().getId(), 1);
            }
        }
        // hidden questions are kept only when another question depends on them
        for(Question question: this.questions){
            // Example: A is visible, B is hidden and is the parent of C, C is visible, and D is
            // hidden with no child. The result is A, B, C in their original order. The comparison
            // ignores case, so "NO" also hides a question.
            if(question.getVisibility().equalsIgnoreCase("no") && parentQuestionHashMap.get(question.getQuestion().getId())==null){

            }else{
                questions.add(question);
            }
        }
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public Integer getQuestionAnswerCount() {
        return questionAnswerCount;
    }

    public void setQuestionAnswerCount(Integer questionAnswerCount) {
        this.questionAnswerCount = questionAnswerCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
