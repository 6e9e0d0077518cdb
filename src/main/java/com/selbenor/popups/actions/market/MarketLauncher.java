/*
 * Sends a URL to a store app or to a browser. extractAppId decides whether the string names an
 * app, open routes on that result, and openMarket or openInBrowser start a VIEW activity from the
 * stored Context.
 */
package com.selbenor.popups.actions.market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MarketLauncher {
   private final Context context;

   public MarketLauncher(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
   }

   public final String extractAppId(String url) {
      Intrinsics.checkParameterIsNotNull(url, "url");
      boolean noScheme;
      if (!StringsKt.contains(url, "http://", false) && !StringsKt.contains(url, "https://", false)) {
         noScheme = true;
      } else {
         noScheme = false;
      }

      boolean candidate;
      if (!noScheme && !StringsKt.contains(url, "play.google.com", false)) {
         candidate = false;
      } else {
         candidate = true;
      }

      if (candidate) {
         boolean isMarket = StringsKt.contains(url, "market://", false);
         String appId = null;
         if (!noScheme || isMarket) {
            candidate = StringsKt.contains(url, "details?id=", false);
            if (!candidate) {
               if (!isMarket) {
                  return "";
               }
            }

            Matcher matcher = Pattern.compile("details\\?id=(.+)").matcher(url);
            if (matcher.find()) {
               appId = matcher.group(1);
            }
         } else {
            appId = url;
         }

         if (appId != null) {
            return appId;
         }
      }

      return "";
   }

   public final void open(String url) {
      Intrinsics.checkParameterIsNotNull(url, "url");
      String appId = this.extractAppId(url);
      // An empty id, which covers any web URL that is not a store link, sends the original url to
      // the browser unchanged.
      if (appId.length() > 0) {
         this.openMarket(appId);
      } else {
         this.openInBrowser(url);
      }

   }

   public final void openInBrowser(String url) {
      Intrinsics.checkParameterIsNotNull(url, "url");
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      this.context.startActivity(intent);
   }

   public final void openMarket(String appId) {
      Intrinsics.checkParameterIsNotNull(appId, "appId");

      try {
         Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appId));
         this.context.startActivity(marketIntent);
      } catch (ActivityNotFoundException exception) {
         // No market app installed: fall back to the web store page
         Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
         this.context.startActivity(webIntent);
      }

   }
}
