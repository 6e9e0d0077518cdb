/*
 * Copies the affId and subId query values from a Uri into PopupSettings, but only when the Uri's
 * scheme and host equal those given by DeepLinkParams.Keys.
 */
package com.selbenor.popups.deeplink;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.selbenor.popups.actions.PopupSettings;

public final class DeepLinkHandler {
   private final PopupSettings settings;

   public DeepLinkHandler(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.settings = new PopupSettings(context);
   }

   public final void handle(Uri data) {
      Intrinsics.checkParameterIsNotNull(data, "data");
      if (Intrinsics.areEqual(data.getScheme(), DeepLinkParams.Keys.scheme()) && Intrinsics.areEqual(data.getHost(), DeepLinkParams.Keys.host())) {
         String affId = data.getQueryParameter(DeepLinkParams.Keys.affIdKey());
         String subId = data.getQueryParameter(DeepLinkParams.Keys.subIdKey());
         // Each value is written only when its parameter is present, so a link carrying just one
         // of them leaves the other stored value as it was. If a key repeats, the first value is
         // used.
         if (affId != null) {
            this.settings.setAffId(affId);
         }

         if (subId != null) {
            this.settings.setSubId(subId);
         }
      }

   }
}
