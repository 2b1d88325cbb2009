/*
 * Declares each HTTP endpoint the app calls as a Retrofit method returning a Call of the model
 * that the JSON reply is parsed into. Form posts send either named fields or a map of fields built
 * by the caller. Uploads send a map of text parts plus one file part, and GETs pass their inputs
 * as query parameters. Some paths take a section or priority segment through @Path. Since the
 * client wraps every Call, a reply whose parsed body is a BaseModel goes through the status check
 * before the caller's callback.
 */
package com.solmetia.redquanta;

import com.solmetia.redquanta.models.ActivityStatusResponse;
import com.solmetia.redquanta.models.AllMapAssignmentsResponse;
import com.solmetia.redquanta.models.AssignmentDetailResponse;
import com.solmetia.redquanta.models.BaseModel;
import com.solmetia.redquanta.models.BrandList;
import com.solmetia.redquanta.models.City;
import com.solmetia.redquanta.models.GeneralTrainingResponse;
import com.solmetia.redquanta.models.IndiaProfile.CityResponse;
import com.solmetia.redquanta.models.IndiaProfile.DpAboutMeResponse;
import com.solmetia.redquanta.models.IndiaProfile.DpBankResponse;
import com.solmetia.redquanta.models.IndiaProfile.DpESResponse;
import com.solmetia.redquanta.models.IndiaProfile.DpEducationResponse;
import com.solmetia.redquanta.models.IndiaProfile.DpGeneralResponse;
import com.solmetia.redquanta.models.IndiaProfile.DpLifestyleResponse;
import com.solmetia.redquanta.models.IndiaProfile.DpLocationResponse;
import com.solmetia.redquanta.models.IndiaProfile.StateResponse;
import com.solmetia.redquanta.models.InternationalProfile.InternationalProfileResponse;
import com.solmetia.redquanta.models.InviteFriendsResponse;
import com.solmetia.redquanta.models.MoreAssignmentResponse;
import com.solmetia.redquanta.models.MyMissionResponse;
import com.solmetia.redquanta.models.MyNotesResponse;
import com.solmetia.redquanta.models.NotificationResponse;
import com.solmetia.redquanta.models.PaymentsResponse;
import com.solmetia.redquanta.models.PostProfileResponse;
import com.solmetia.redquanta.models.QuestionListResponse;
import com.solmetia.redquanta.models.QuestionaireComplete;
import com.solmetia.redquanta.models.ReferAndEarnResponse;
import com.solmetia.redquanta.models.Search.GetallAreas;
import com.solmetia.redquanta.models.Search.SearchBrandsModel;
import com.solmetia.redquanta.models.SectionSubsectionResponse;
import com.solmetia.redquanta.models.ShopTraining.ShopTrainingResponse;
import com.solmetia.redquanta.models.Training.InstructionAndTrainingCompleteResponse;
import com.solmetia.redquanta.models.Training.TrainingQuestionsResponse;
import com.solmetia.redquanta.models.User;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's REST API, relative to the base URL of string resource server_url. The client adds the
 * signed-in user's identity to every request as the headers uid and acc_token.
 */
public interface RestService {

    // --- sign-in and account ---

    @FormUrlEncoded
    @POST("api/signin")
    Call<User> signInNew(@FieldMap HashMap<String, String> map);

    /**
     * The reply carries no data beyond the BaseModel fields, so success or failure shows only
     * through its status.
     */
    @FormUrlEncoded
    @POST("api/forgot-password")
    Call<BaseModel> forgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("api/otp/send")
    Call<BaseModel> sendOtp(@Field("mobile") String mobile);

    /**
     * Coordinates are sent as strings, so the caller chooses their formatting and precision.
     */
    @GET("api/locate")
    Call<City> locateCity(@Query("lat") String lat, @Query("lng") String lng);

    // --- profile (India) ---

    @GET("api/profile/general")
    Call<DpGeneralResponse> dpGeneral();

    @GET("api/profile/about-me")
    Call<DpAboutMeResponse> dpAboutMe();

    @GET("api/profile/location")
    Call<DpLocationResponse> dpLocation();

    /**
     * getCities takes a state id, so a form loads states for a country before it can load cities
     * for one of those states.
     */
    @GET("api/states")
    Call<StateResponse> getStates(@Query("country_id") String countryId);

    @GET("api/cities")
    Call<CityResponse> getCities(@Query("state_id") String stateId);

    @GET("api/profile/bank")
    Call<DpBankResponse> dpBank();

    @GET("api/profile/employment")
    Call<DpESResponse> dpEmploymentStatus();

    @GET("api/profile/education")
    Call<DpEducationResponse> dpEducation();

    @GET("api/profile/lifestyle")
    Call<DpLifestyleResponse> dpLifestyle();

    /**
     * The section path segment selects which profile part the map is saved to; the upload variant
     * below takes the same section segment and adds one file.
     */
    @FormUrlEncoded
    @POST("api/profile/save/{section}")
    Call<PostProfileResponse> saveProfileDetails(@FieldMap Map<String, String> map,
                                                 @Path("section") String section);

    /**
     * Each map entry becomes its own text part; the file part carries the form name the caller
     * gave it with MultipartBody.Part.createFormData.
     */
    @Multipart
    @POST("api/profile/upload/{section}")
    Call<PostProfileResponse> postProfileDetailsImage(@PartMap HashMap<String, RequestBody> map,
                                                      @Part MultipartBody.Part file,
                                                      @Path("section") String section);

    /**
     * Sends the code as the single field otp; the result is carried only in the BaseModel status.
     */
    @FormUrlEncoded
    @POST("api/profile/otp")
    Call<BaseModel> otpValidation(@Field("otp") String otp);

    // --- profile (international) ---

    @GET("api/international-profile")
    Call<InternationalProfileResponse> internationalProfile();

    /**
     * Overloads the GET above by parameter list. questions is one string field, so the caller
     * serializes all of the answers into it.
     */
    @FormUrlEncoded
    @POST("api/international-profile/save")
    Call<BaseModel> internationalProfile(@Field("postCode") String postCode,
                                         @Field("email") String email,
                                         @Field("questions") String questions);

    // --- dynamic profile ---

    @GET("api/dynamic-profile")
    Call<BaseModel> dynamicProfile();

    /**
     * Four dynamicProfile overloads share a name and differ only in parameters. With none it
     * fetches; a map alone posts to the later path; a map with a priority saves; a part map with a
     * file and a priority uploads.
     */
    @FormUrlEncoded
    @POST("api/dynamic-profile/later")
    Call<BaseModel> dynamicProfile(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("api/dynamic-profile/save/{priority}")
    Call<BaseModel> dynamicProfile(@FieldMap HashMap<String, String> map,
                                   @Path("priority") String priority);

    @Multipart
    @POST("api/dynamic-profile/upload/{priority}")
    Call<BaseModel> dynamicProfile(@PartMap HashMap<String, RequestBody> map,
                                   @Part MultipartBody.Part file,
                                   @Path("priority") String priority);

    // --- assignments ---

    @FormUrlEncoded
    @POST("api/brands")
    Call<BrandList> brandList(@FieldMap HashMap<String, String> map);

    /**
     * Brand listing and brand search both take free-form maps, so the field names come from the
     * calling screen.
     */
    @FormUrlEncoded
    @POST("api/brands/search")
    Call<SearchBrandsModel> searchBrands(@FieldMap HashMap<String, String> map);

    @GET("api/areas")
    Call<GetallAreas> getAllAreas(@Query("query") String query);

    @FormUrlEncoded
    @POST("api/assignments/more")
    Call<MoreAssignmentResponse> moreAssignments(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("api/assignments/map")
    Call<AllMapAssignmentsResponse> allMapAssignments(@FieldMap HashMap<String, String> map);

    /**
     * shop_id is a string here but an int in getQuestionsForShop; Retrofit turns both into the
     * same query text.
     */
    @GET("api/assignments/detail")
    Call<AssignmentDetailResponse> assignmentDetails(@Query("shop_id") String shopId,
                                                     @Query("type") String type);

    @FormUrlEncoded
    @POST("api/assignments/apply")
    Call<GeneralTrainingResponse> applyAssignment(@Field("shop_id") String shopId);

    // --- missions ---

    @FormUrlEncoded
    @POST("api/missions")
    Call<MyMissionResponse> myMission(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("api/missions/cancel")
    Call<BaseModel> cancelMission(@Field("shop_id") String shopId);

    @FormUrlEncoded
    @POST("api/missions/complete-step")
    Call<InstructionAndTrainingCompleteResponse> instructionAndTrainingComplete(
            @FieldMap HashMap<String, String> map);

    /**
     * The map is the whole request, and nothing in the path separates one kind of check from
     * another.
     */
    @FormUrlEncoded
    @POST("api/missions/check")
    Call<BaseModel> checkInOrCheckOut(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("api/missions/submit")
    Call<BaseModel> submitQuestionnaireData(@FieldMap HashMap<String, String> map);

    /**
     * myNotes is overloaded: the GET reads a shop's notes and the form POST saves them, and both
     * replies parse into MyNotesResponse.
     */
    @GET("api/notes")
    Call<MyNotesResponse> myNotes(@Query("shop_id") String shopId);

    @FormUrlEncoded
    @POST("api/notes/save")
    Call<MyNotesResponse> myNotes(@Field("shop_id") String shopId, @Field("notes") String notes);

    // --- questionnaire ---

    @GET("api/sections")
    Call<SectionSubsectionResponse> sectionList(@Query("shop_id") String shopId);

    /**
     * shop_id is an int here. The three ids match those that ActivityQuestionView sends back with
     * each saved answer.
     */
    @GET("api/questions")
    Call<QuestionListResponse> getQuestionsForShop(@Query("shop_id") int shopId,
                                                   @Query("section_id") String sectionId,
                                                   @Query("sub_section_id") String subSectionId);

    /**
     * ActivityQuestionView treats status 1 in this reply as saved and reads its
     * questionnaire-complete flag.
     */
    @FormUrlEncoded
    @POST("api/answers")
    Call<QuestionaireComplete> saveAnswer(@FieldMap HashMap<String, String> map);

    /**
     * Same reply model as saveAnswer. ActivityQuestionView sends the answer keys and file_meta as
     * plain text parts, and the photo under the part name file.
     */
    @Multipart
    @POST("api/answers/upload")
    Call<QuestionaireComplete> saveAnswerImage(@PartMap HashMap<String, RequestBody> map,
                                               @Part MultipartBody.Part file);

    // --- training ---

    @GET("api/training/shop")
    Call<ShopTrainingResponse> trainingQuestions(@Query("shop_id") String shopId,
                                                 @Query("type") String type);

    /**
     * Overloads trainingQuestions: two arguments reach the shop training path, while three, adding
     * attempt, reach the general training path, each with its own reply model.
     */
    @GET("api/training/general")
    Call<TrainingQuestionsResponse> trainingQuestions(@Query("shop_id") String shopId,
                                                      @Query("attempt") String attempt,
                                                      @Query("type") String type);

    /**
     * A boolean field is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("api/training/shop/result")
    Call<BaseModel> isTrainingAllowed(@Field("shop_id") String shopId,
                                      @Field("all_correct") boolean allCorrect);

    // --- other ---

    @FormUrlEncoded
    @POST("api/feedback")
    Call<BaseModel> myFeedback(@FieldMap HashMap<String, String> map);

    @GET("api/history")
    Call<ActivityStatusResponse> pendingAndReviewActivity(@Query("type") String type);

    @GET("api/invite-friends")
    Call<InviteFriendsResponse> inviteFriends();

    /**
     * Paging is left to the caller, which passes count and offset as plain integers in the query.
     */
    @GET("api/notifications")
    Call<NotificationResponse> getAllNotifications(@Query("count") int count,
                                                   @Query("offset") int offset);

    @GET("api/referral")
    Call<ReferAndEarnResponse> getShopReferral();

    /**
     * status is passed through unchanged as the only query parameter.
     */
    @GET("api/payments")
    Call<PaymentsResponse> getShopperPayment(@Query("status") String status);
}
