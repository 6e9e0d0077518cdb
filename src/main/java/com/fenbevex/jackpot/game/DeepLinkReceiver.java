package com.fenbevex.jackpot.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.selbenor.popups.deeplink.DeepLinkHandler;

public final class DeepLinkReceiver extends BroadcastReceiver {
   /**
    * Performs the same steps as com.selbenor.popups.deeplink.DeepLinkReceiver. Both write through
    * DeepLinkHandler, so any change to one should be made to the other.
    */
   public void onReceive(Context context, Intent intent) {
      if (context != null && intent != null) {
         String referrer = intent.getStringExtra("referrer");
         if (referrer != null) {
            Log.d(DeepLinkReceiver.class.getSimpleName(), referrer);
            DeepLinkHandler handler = new DeepLinkHandler(context);
            Uri uri = Uri.parse(referrer);
            Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(referrer)");
            handler.handle(uri);
         }
      }

   }
}
