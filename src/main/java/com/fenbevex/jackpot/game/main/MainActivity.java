/*
 * Hosts one WebView that, on a fresh start, loads a campaign URL built from tracking parameters
 * once a deferred app link has been checked, then steers every navigation. onCreate configures the
 * view and cookies, wires the reload button and starts the deferred-link fetch, whose callback
 * loads the campaign page. The WebViewClient sends each URL through handleUrl: redirect links
 * restart the campaign, popup and review markers trigger controller fetches or tracking calls, and
 * a content-enabled URL replaces this activity with the game screen. The loading and loadError
 * flags are shared between the page callbacks to choose between showing the page and showing the
 * reload button with an error message.
 */
package com.fenbevex.jackpot.game.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import com.selbenor.popups.DeepLinkParser;
import com.selbenor.popups.PopupController;
import com.selbenor.popups.TrackingParams;
import com.selbenor.popups.actions.PopupSettings;
import com.selbenor.popups.deeplink.DeepLinkHandler;
import com.facebook.applinks.AppLinkData;
import com.fenbevex.jackpot.game.R;
import com.fenbevex.jackpot.game.ResourceIds;
import com.fenbevex.jackpot.game.game.GameActivity;

import java.util.HashMap;

public final class MainActivity extends AppCompatActivity {
   // set while a page is loading, cleared when it finishes
   private boolean loading;
   // set when the current page load failed
   private boolean loadError;
   /**
    * Created on first use by findCachedViewById and maps a view id to the View that findViewById
    * returned; a stored null is looked up again on the next call.
    */
   private HashMap<Integer, View> viewCache;
   /**
    * LazyKt.lazy runs the factory once, on the first getValue, so the controller and settings are
    * built only when a URL handler or loadCampaignUrl first needs them.
    */
   private final Lazy<PopupController> popupController = LazyKt.lazy(new PopupControllerFactory());
   private final Lazy<PopupSettings> popupSettings = LazyKt.lazy(new PreferenceStoreFactory());

   /**
    * Asks the Facebook SDK for deferred app link data; any target URI goes to DeepLinkHandler, and
    * then loadCampaignUrl is posted to the UI thread, since the WebView must be driven from there.
    */
   private final void fetchDeferredAppLink(final Bundle savedState) {
      try {
         AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public final void onDeferredAppLinkDataFetched(AppLinkData data) {
               if(data != null) {
                  DeepLinkHandler handler = new DeepLinkHandler(MainActivity.this);
                  Uri targetUri = data.getTargetUri();
                  handler.handle(targetUri);
               }

               // the campaign page is only loaded on a fresh start, not after a restore
               MainActivity.this.runOnUiThread(new Runnable() {
                  @Override
                  public final void run() {
                     // After a restore, onRestoreInstanceState has already put back the saved
                     // WebView state, so skipping the load keeps the restored page.
                     if(savedState == null) {
                        loadCampaignUrl();
                     }
                  }
               });
            }
         });
      } catch (Exception e) {
         // If the fetch itself throws, the same fresh-start check runs directly, so the campaign
         // page still loads without any deferred link.
         if(savedState == null) {
            loadCampaignUrl();
         }
      }
   }

   /**
    * Matches both the plain and the percent-encoded marker, so "…?content%3D1" counts too;
    * onReceivedError uses it to keep the error UI hidden for such URLs.
    */
   private final boolean isContentUrl(String url) {
      return url.contains("content=1") || url.contains("content%3D1");
   }

   private final PopupController getPopupController() {
      return popupController.getValue();
   }

   private final PopupSettings getPopupSettings() {
      return popupSettings.getValue();
   }

   /**
    * Saves the campaign URL from resources as the default, refreshes the unique, traffic and
    * affiliate values in TrackingParams, then loads the query string it builds; runs on a fresh
    * start and whenever a redirect link is seen.
    */
   private final void loadCampaignUrl() {
      PopupSettings settings = this.getPopupSettings();
      String campUrl = this.getString(R.string.camp_url);
      settings.setDefaultCampaignUrl(campUrl);
      TrackingParams params = new TrackingParams(this);
      params.updateUnique();
      params.updateTraffic();
      params.updateAffiliate();
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).loadUrl(params.buildQuery());
   }

   /**
    * Settings are applied before the client is attached, then cache and history are cleared so the
    * activity starts with no earlier pages to go back to.
    */
   private final void setupWebView() {
      this.configureSettings();
      WebView webView = (WebView)this.findCachedViewById(ResourceIds.Id.web_view);
      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      webView.setWebViewClient(this.createWebViewClient());
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).clearCache(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).clearHistory();
   }

   /**
    * Enables JavaScript, DOM storage and geolocation, keeps file access off, and turns on pinch
    * zoom with hidden zoom buttons and a wide viewport fitted to the screen.
    */
   private final void configureSettings() {
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setAllowContentAccess(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setAllowFileAccess(false);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setAllowFileAccessFromFileURLs(false);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setAllowUniversalAccessFromFileURLs(false);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setAppCacheEnabled(false);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setBlockNetworkImage(false);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setBlockNetworkLoads(false);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setDatabaseEnabled(false);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setGeolocationEnabled(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setLoadsImagesAutomatically(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setNeedInitialFocus(false);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setSaveFormData(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setSupportMultipleWindows(false);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setSupportZoom(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setDomStorageEnabled(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setAppCacheEnabled(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setJavaScriptEnabled(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setDisplayZoomControls(false);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setLoadWithOverviewMode(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setUseWideViewPort(true);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).getSettings().setBuiltInZoomControls(true);
   }

   private final void setupCookies() {
      CookieManager cookieManager = CookieManager.getInstance();
      // On Lollipop and later, third-party cookies are allowed for this web view and every stored
      // cookie is removed and flushed to storage; older versions only switch cookies on and keep
      // what is stored.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         cookieManager.setAcceptThirdPartyCookies((WebView)this.findCachedViewById(ResourceIds.Id.web_view), true);
      } else {
         cookieManager.setAcceptCookie(true);
      }

      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         CookieManager.getInstance().removeAllCookies(null);
         CookieManager.getInstance().flush();
      }
   }

   private final WebViewClient createWebViewClient() {
      return new WebViewClient() {
         // returns true when the url was handled here instead of by the web view
         private final boolean handleUrl(String url) {
            DeepLinkParser parser = new DeepLinkParser(MainActivity.this);
            boolean handled;
            // A non-blank redirect value marks the session as unique and restarts from the
            // campaign URL instead of following the link.
            if(!StringsKt.isBlank(parser.parseRedirect(url))) {
               MainActivity.this.getPopupSettings().setUnique(true);
               MainActivity.this.loadCampaignUrl();
               handled = true;
            } else {
               // The popup and review markers are checked independently; each either fetches its
               // URL from PopupSettings or makes the matching track call.
               if(!StringsKt.isBlank(parser.parsePopup(url))) {
                  MainActivity.this.getPopupController().fetchPopup(MainActivity.this.getPopupSettings().getPopupUrl());
               } else {
                  MainActivity.this.getPopupController().trackOpen();
               }

               if(!StringsKt.isBlank(parser.parseReview(url))) {
                  MainActivity.this.getPopupController().fetchReview(MainActivity.this.getPopupSettings().getPopupReviewUrl());
               } else {
                  MainActivity.this.getPopupController().trackClose();
               }

               // A content-enabled URL clears the unique flag and opens the game, and openGame
               // finishes this activity.
               if(parser.isContentEnabled(url)) {
                  MainActivity.this.getPopupSettings().setUnique(false);
                  MainActivity.this.openGame();
               } else {
                  ((WebView)MainActivity.this.findCachedViewById(ResourceIds.Id.web_view)).loadUrl(url);
               }

               handled = true;
            }

            return handled;
         }

         @Override
         public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The unique flag is cleared after every finished page, so a flag set on a redirect
            // lasts only until the next page completes.
            MainActivity.this.getPopupSettings().setUnique(false);
            MainActivity.this.findCachedViewById(ResourceIds.Id.progressBar).setVisibility(View.INVISIBLE);
            // Only a load that onPageStarted marked as running and that had no error reveals the
            // page; after an error the page stays hidden and the error UI stays up.
            if(MainActivity.this.loading && !MainActivity.this.loadError) {
               MainActivity.this.findCachedViewById(ResourceIds.Id.web_view).setVisibility(View.VISIBLE);
               MainActivity.this.findCachedViewById(ResourceIds.Id.reload_button).setVisibility(View.INVISIBLE);
               MainActivity.this.findCachedViewById(ResourceIds.Id.error_message_view).setVisibility(View.INVISIBLE);
            }

            // Both flags are reset here so the next load starts with a clean state.
            MainActivity.this.loadError = false;
            MainActivity.this.loading = false;
         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            MainActivity.this.findCachedViewById(ResourceIds.Id.reload_button).setVisibility(View.INVISIBLE);
            MainActivity.this.findCachedViewById(ResourceIds.Id.error_message_view).setVisibility(View.INVISIBLE);
            // The spinner shows only while the page is hidden, as on the first load or after an
            // error; an already visible page reloads without it.
            if(MainActivity.this.findCachedViewById(ResourceIds.Id.web_view).getVisibility() != View.VISIBLE) {
               MainActivity.this.findCachedViewById(ResourceIds.Id.progressBar).setVisibility(View.VISIBLE);
            }

            MainActivity.this.loading = true;
         }

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            MainActivity.this.findCachedViewById(ResourceIds.Id.progressBar).setVisibility(View.INVISIBLE);
            MainActivity.this.findCachedViewById(ResourceIds.Id.web_view).setVisibility(View.INVISIBLE);
            // For a content URL the page is hidden but no reload button or message appears; a null
            // URL is checked as an empty string.
            if(!MainActivity.this.isContentUrl(failingUrl == null ? "" : failingUrl)) {
               MainActivity.this.findCachedViewById(ResourceIds.Id.reload_button).setVisibility(View.VISIBLE);
               MainActivity.this.findCachedViewById(ResourceIds.Id.error_message_view).setVisibility(View.VISIBLE);
            }

            MainActivity.this.loadError = true;
         }

         @Override
         @TargetApi(Build.VERSION_CODES.N)
         public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri;
            String url;
            // A null request, URI or string falls back to an empty URL, which handleUrl then
            // processes like any other.
            if(request == null || (uri = request.getUrl()) == null || (url = uri.toString()) == null) {
               url = "";
            }

            return this.handleUrl(url);
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return this.handleUrl(url);
         }
      };
   }

   private final void openGame() {
      Intent intent = new Intent(this, GameActivity.class);
      this.startActivity(intent);
      // Finishing removes this screen from the back stack, so pressing back in the game does not
      // return to the web view.
      this.finish();
   }

   public View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = this.viewCache.get(id);
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onBackPressed() {
      // Back first steps through the web history; only when there is none does the activity handle
      // it.
      if(((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).canGoBack()) {
         ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).goBack();
      } else {
         super.onBackPressed();
      }
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_web);
      this.setupWebView();
      this.setupCookies();
      // Reloads the current page; onPageStarted then hides the button and the message again.
      this.findCachedViewById(ResourceIds.Id.reload_button).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ((WebView)MainActivity.this.findCachedViewById(ResourceIds.Id.web_view)).reload();
         }
      });
      // Runs last because its callback may load the campaign page, which needs the configured
      // view, client and cookies.
      this.fetchDeferredAppLink(savedInstanceState);
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      // Puts back the history that onSaveInstanceState stored in the same Bundle.
      super.onRestoreInstanceState(savedInstanceState);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).restoreState(savedInstanceState);
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      ((WebView)this.findCachedViewById(ResourceIds.Id.web_view)).saveState(outState);
   }

   /**
    * Passed to LazyKt.lazy as the initializer; invoke is called once on the first getValue and
    * builds the controller for this activity.
    */
   final class PopupControllerFactory implements Function0<PopupController> {
      @Override
      public PopupController invoke() {
         return new PopupController(MainActivity.this);
      }
   }

   /**
    * Initializer for the popupSettings lazy, built with this activity as its argument.
    */
   final class PreferenceStoreFactory implements Function0<PopupSettings> {
      @Override
      public PopupSettings invoke() {
         return new PopupSettings(MainActivity.this);
      }
   }
}
