/*
 * Declares the server endpoints as Retrofit calls, and a client created from this interface
 * resolves the relative paths against its base URL. @FormUrlEncoded methods send their @Field
 * values in a POST body, the @GET methods put their @Query values in the address, and Gson turns
 * each JSON reply into the declared list type.
 */
package com.dratevel.edocs;

import com.dratevel.edocs.extra.FoType;
import com.dratevel.edocs.extra.IncomeDAO;
import com.dratevel.edocs.extra.IncomeImageDAO;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MainApi {
    @FormUrlEncoded
    @POST("AndoidLogin.ashx")
    Call<List<Result>> login(
            @Field("t1") String t1,
            @Field("t2") String t2

    );

    @Multipart
    @POST("/PatientDetails.asmx?op=UploadImage_http")
    Call<Void> uploadFile(@Part MultipartBody.Part file, @Part("file") RequestBody name);

    /**
     * getBills and getBranch are overloaded: the one-field getBills posts to GetBills.ashx, the
     * three-field one queries GetBills1.ashx, and both getBranch forms hit GetBranch.ashx, with ty
     * sent only by the second.
     */
    @FormUrlEncoded
    @POST("GetBills.ashx")
    Call<List<BillDao>> getBills(
            @Field("t1") String l
    );
    @GET("GetBills1.ashx")
    Call<List<BillDao>> getBills(
            @Query("t1") String t1,@Query("t2") String t2,@Query("t3") String t3
    );

    @GET("GetBranch.ashx")
    Call<List<Branch>> getBranch(
            @Query("t1") String t1, @Query("dt") String dt
    );

    @GET("GetBranch.ashx")
    Call<List<Branch>> getBranch(
            @Query("t1") String t1, @Query("dt") String dt, @Query("ty") String ty
    );

    /**
     * Used by ListPetty; a null argument leaves that parameter out of the address.
     */
    @GET("AndroidApplication.ashx")
    Call<List<Petty>> getReadmore(
            @Query("user") String user, @Query("dt") String dt, @Query("br") String br
    );

    @GET("getDocs.ashx")
    Call<List<HospitalDao>> getHos(
            @Query("t1") String t1
    );

    @GET("Filcombo.ashx")
    Call<List<FoType>> getState(
    );

    @GET("ImageView.ashx")
    Call<List<ImageDAO>> getDocs(
            @Query("id") String t1
    );


    @GET("IncomeImage.ashx")
    Call<List<IncomeImageDAO>> getIncomeDocs(
            @Query("id") String t1
    );

    @GET("GetIncome.ashx")
    Call<List<IncomeDAO>> getIncome(
            @Query("t1") String t1,@Query("t2") String t2,@Query("ty") String ty
    );

    @GET("DeleteIncome2.ashx")
    Call<List<Result>> DeleteIncome(
            @Query("tid") String t1
    );

    @GET("DeleteCollection.ashx")
    Call<List<Result>> DeleteCollection(
            @Query("bil") String t1
    );

    @FormUrlEncoded
    @POST("SaveIncome.ashx")
    Call<List<Result>> SaveIncome(
            @Field("dt") String t1,@Field("t1") String t2,@Field("ty") String t3,@Field("br") String t4,@Field("user") String t5
    );

    @GET("Approve.ashx")
    Call<List<Result>> ApproveIncome(
            @Query("user") String user,@Query("br") String t1,@Query("dt") String t2,@Query("ty") String t3,@Query("type") String t4
    );

    /**
     * Retrofit repeats the field once per array element, so {"x","y"} is sent as
     * data[]=x&data[]=y.
     */
    @FormUrlEncoded
    @POST("SaveBills.ashx")
    Call<List<Result>> SaveBills(
            @Field("data[]") String[] data,@Field("dt") String t1, @Field("rcpt") String t2, @Field("area") String t3, @Field("ho") String t4,@Field("tot") String tot,@Field("nar") String nar
    );
}
