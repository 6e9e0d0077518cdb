/*
 * Downloads JSON from a URL and decodes it with Gson into MessagesResponse or ReviewsResponse,
 * reporting through a listener. Both fetch methods use one shared OkHttpClient and enqueue the
 * call, so they return at once. The callback objects run later on OkHttp's dispatcher thread. Each
 * callback class turns a transport failure, a bad status or a decoding error into onError with a
 * Throwable, and a decoded body into onSuccess.
 */
package com.selbenor.popups.actions.remote;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.selbenor.popups.response.MessagesResponse;
import com.selbenor.popups.response.ReviewsResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class MessageFetcher {
   /**
    * One client per fetcher, reused for every request this instance makes, so its connection pool
    * and dispatcher are shared across calls.
    */
   private final OkHttpClient client = new OkHttpClient();

   /**
    * The url must be one that Request.Builder accepts. An unparseable one throws on the caller's
    * thread before anything is enqueued.
    */
   public final void fetchMessages(String url, MessageFetcher.MessagesListener callback) {
      Intrinsics.checkParameterIsNotNull(url, "url");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      Request request = (new Request.Builder()).url(url).build();
      this.client.newCall(request).enqueue(new MessageFetcher.MessagesCallback(callback, url));
   }

   public final void fetchReviews(String url, MessageFetcher.ReviewsListener callback) {
      Intrinsics.checkParameterIsNotNull(url, "url");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      Request request = (new Request.Builder()).url(url).build();
      this.client.newCall(request).enqueue(new MessageFetcher.ReviewsCallback(callback, url));
   }

   /**
    * Keeps the listener, plus the url, which is used only to build the fallback failure message.
    */
   public final class MessagesCallback implements Callback {
      final MessageFetcher.MessagesListener callback;
      final String url;

      MessagesCallback(MessageFetcher.MessagesListener callback, String url) {
         this.callback = callback;
         this.url = url;
      }

      public void onFailure(Call call, IOException exception) {
         String message;
         // When the exception or its message is null, the text becomes "Error request " followed
         // by the requested url. Otherwise the exception's own message is passed on and the url is
         // not included.
         if (exception != null) {
            message = exception.getMessage();
            if (message != null) {
               ;
            } else {
               message = "Error request " + this.url;
            }
         } else {
            message = "Error request " + this.url;
         }

         this.callback.onError(new Throwable(message));
      }

      /**
       * A null or non-2xx response is closed and goes to onError as "Unexpected code " plus the
       * response's string form. The catch also covers exceptions thrown by listener.onSuccess
       * itself, so onError can follow an onSuccess call.
       */
      public void onResponse(Call call, Response response) {
         if (response != null && response.isSuccessful()) {
            try {
               Gson gson = new Gson();
               ResponseBody body = response.body();
               MessagesResponse result;
               if (body != null) {
                  // string() reads the whole body into memory and closes it, so this path needs no
                  // separate close of the response.
                  String json = body.string();
                  result = gson.fromJson(json, MessagesResponse.class);
               } else {
                  // Gson returns null for a null string, so the check below throws
                  // IllegalStateException, which the catch turns into onError.
                  result = gson.fromJson((String)null, MessagesResponse.class);
               }

               Intrinsics.checkExpressionValueIsNotNull(result, "Gson().fromJson<Messages…agesResponse::class.java)");
               this.callback.onSuccess(result);
            } catch (Exception exception) {
               this.callback.onError(new Throwable(exception.getMessage()));
            }
         } else {
            if (response != null) {
               response.close();
            }
            this.callback.onError(new Throwable("Unexpected code " + response));
         }

      }
   }

   public final class ReviewsCallback implements Callback {
      final MessageFetcher.ReviewsListener callback;
      final String url;

      ReviewsCallback(MessageFetcher.ReviewsListener callback, String url) {
         this.callback = callback;
         this.url = url;
      }

      public void onFailure(Call call, IOException exception) {
         String message;
         if (exception != null) {
            message = exception.getMessage();
            if (message != null) {
               ;
            } else {
               message = "Error request " + this.url;
            }
         } else {
            message = "Error request " + this.url;
         }

         this.callback.onError(new Throwable(message));
      }

      /**
       * Follows the same flow as MessagesCallback.onResponse, with ReviewsResponse as the target
       * type. A failure status, a null body or JSON that does not match all end in onError.
       */
      public void onResponse(Call call, Response response) {
         if (response != null && response.isSuccessful()) {
            try {
               Gson gson = new Gson();
               ResponseBody body = response.body();
               ReviewsResponse result;
               if (body != null) {
                  String json = body.string();
                  result = gson.fromJson(json, ReviewsResponse.class);
               } else {
                  result = gson.fromJson((String)null, ReviewsResponse.class);
               }

               Intrinsics.checkExpressionValueIsNotNull(result, "Gson().fromJson<ReviewsR…iewsResponse::class.java)");
               this.callback.onSuccess(result);
            } catch (Exception exception) {
               this.callback.onError(new Throwable(exception.getMessage()));
            }
         } else {
            if (response != null) {
               response.close();
            }
            // For a null response, the message reads "Unexpected code null".
            this.callback.onError(new Throwable("Unexpected code " + response));
         }

      }
   }

   /**
    * Implementations are called on the thread OkHttp uses for enqueued callbacks, not on the
    * thread that called fetchReviews.
    */
   public interface ReviewsListener {
      void onError(Throwable error);

      void onSuccess(ReviewsResponse response);
   }

   public interface MessagesListener {
      void onError(Throwable error);

      void onSuccess(MessagesResponse response);
   }
}
