/*
 * For any broadcast delivered to it, reads the "referrer" string extra, logs it at debug level and
 * passes it as a parsed Uri to a new DeepLinkHandler. A null context, intent or extra ends the
 * call with no effect.
 */
package com.selbenor.popups.deeplink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class DeepLinkReceiver extends BroadcastReceiver {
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
