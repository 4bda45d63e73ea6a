/*
 * Retrofit turns this interface into HTTP calls. Each method POSTs a JSON body, such as one from
 * ApiClient.toRequestBody, to a path under the client's base URL, and Gson parses the reply into
 * the named response type.
 */
package com.jalnoria.eber.driver.parse;

import com.jalnoria.eber.driver.models.responsemodels.CardListResponse;
import com.jalnoria.eber.driver.models.responsemodels.GeneralResponse;
import com.jalnoria.eber.driver.models.responsemodels.WalletHistoryResponse;
import com.jalnoria.eber.driver.models.responsemodels.WalletResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's path, which has
     * to end in a slash.
     */
    @POST("api/cards")
    Call<CardListResponse> getCards(@Body RequestBody requestBody);

    @POST("api/add_card")
    Call<GeneralResponse> addCard(@Body RequestBody requestBody);

    @POST("api/delete_card")
    Call<GeneralResponse> deleteCard(@Body RequestBody requestBody);

    @POST("api/default_card")
    Call<GeneralResponse> setDefaultCard(@Body RequestBody requestBody);

    @POST("api/add_wallet_amount")
    Call<WalletResponse> payWithWallet(@Body RequestBody requestBody);

    @POST("api/wallet_history")
    Call<WalletHistoryResponse> getWalletHistory(@Body RequestBody requestBody);
}
