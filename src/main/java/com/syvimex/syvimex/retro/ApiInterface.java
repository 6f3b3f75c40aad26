/*
 * Declares the server endpoints for Retrofit, each as a POST to the base URL with a query string
 * that selects the action, returning a Call whose response body is read into the named bean class.
 * Most methods send a Gson JsonObject as the request body, and the caller builds its keys.
 * homeMain, speakerList, scheduleList, networkList and liveTv send no body. editImageProfile is
 * the only multipart request. Callers run the returned Call, for example with enqueue as
 * ScheduleFragment does.
 */
package com.syvimex.syvimex.retro;

import com.google.gson.JsonObject;
import com.syvimex.syvimex.bean.BeanChangesPassword;
import com.syvimex.syvimex.bean.BeanEditImage;
import com.syvimex.syvimex.bean.BeanEditProfile;
import com.syvimex.syvimex.bean.BeanHomeMain;
import com.syvimex.syvimex.bean.BeanLive;
import com.syvimex.syvimex.bean.BeanLogin;
import com.syvimex.syvimex.bean.BeanNetwork;
import com.syvimex.syvimex.bean.BeanSchedule;
import com.syvimex.syvimex.bean.BeanSpeaker;
import com.syvimex.syvimex.bean.BeanSpeakerPlayList;
import com.syvimex.syvimex.bean.BeanSpeakerSub;
import com.syvimex.syvimex.bean.BeanStatus;
import com.syvimex.syvimex.bean.BeanVideoDetails;
import com.syvimex.syvimex.bean.BeanVideoList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * The JsonObject is sent as the whole request body, so the field names the server expects are
     * set by each caller, not here.
     */
    @POST("?sadvidya=user_login")
    Call<BeanLogin> logIn(@Body JsonObject jsonObject);

    @POST("?sadvidya=user_registration")
    Call<BeanLogin> signUp(@Body JsonObject jsonObject);

    @POST("?sadvidya=homeMain")
    Call<BeanHomeMain> homeMain();

    @POST("?sadvidya=videoList")
    Call<BeanVideoList> videoList(@Body JsonObject jsonObject);

    @POST("?sadvidya=speakerList")
    Call<BeanSpeaker> speakerList();

    @POST("?sadvidya=speakersubList")
    Call<BeanSpeakerSub> speakerSubList(@Body JsonObject jsonObject);

    @POST("?sadvidya=speakerPlayList")
    Call<BeanSpeakerPlayList> speakerPlayList(@Body JsonObject jsonObject);

    @POST("?sadvidya=videoDetails")
    Call<BeanVideoDetails> videoDetails(@Body JsonObject jsonObject);

    @POST("?sadvidya=scheduleList")
    Call<BeanSchedule> scheduleList();

    @POST("?sadvidya=networkList")
    Call<BeanNetwork> networkList();

    /**
     * The profile reply is read into the same bean type as the login and registration replies.
     */
    @POST("?sadvidya=getProfile")
    Call<BeanLogin> getProfile(@Body JsonObject jsonObject);

    @POST("?sadvidya=editProfile")
    Call<BeanEditProfile> editProfile(@Body JsonObject jsonObject);

    /**
     * Sends two form parts: a text part named userId and a file part whose name and file name come
     * from the MultipartBody.Part the caller builds.
     */
    @Multipart
    @POST("?sadvidya=editImageProfile")
    Call<BeanEditImage> editImageProfile(@Part("userId") RequestBody userId, @Part MultipartBody.Part part);

    @POST("?sadvidya=changePassword")
    Call<BeanChangesPassword> changePassword(@Body JsonObject jsonObject);

    /**
     * This method and the three below share BeanStatus, so callers read only the status-style
     * fields that bean carries.
     */
    @POST("?sadvidya=forgotPassword")
    Call<BeanStatus> forgotPassword(@Body JsonObject jsonObject);

    @POST("?sadvidya=getInTouch")
    Call<BeanStatus> getInTouch(@Body JsonObject jsonObject);

    @POST("?sadvidya=report")
    Call<BeanStatus> report(@Body JsonObject jsonObject);

    @POST("?sadvidya=notification")
    Call<BeanStatus> notification(@Body JsonObject jsonObject);

    @POST("?sadvidya=LiveTv")
    Call<BeanLive> liveTv();
}
