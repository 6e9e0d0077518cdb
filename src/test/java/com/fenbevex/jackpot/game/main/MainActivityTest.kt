package com.fenbevex.jackpot.game.main

import android.app.Activity
import android.webkit.WebView
import com.fenbevex.jackpot.game.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun launcherLoadsTheCampaignUrlWithItsTrackingParameters() {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        val webView = activity.findViewById<WebView>(ResourceIds.Id.web_view)
        assertEquals("http://localhost:8080/campaign?unique=true&sub_id=&aff_id=", shadowOf(webView).lastLoadedUrl)
    }
}
