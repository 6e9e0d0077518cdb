/*
 * Stand-in for the ad-attribution SDK's deferred app link service, which this project does not
 * have: it never finds a deferred link and answers at once with null. Only the members that
 * MainActivity calls are here.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

/**
 * Unlike the Facebook SDK, whose fetch runs a network request off the calling thread, this stub
 * calls the handler before fetchDeferredAppLinkData returns.
 */
public final class AppLinkData {
    private AppLinkData() {
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return null;
    }
}
