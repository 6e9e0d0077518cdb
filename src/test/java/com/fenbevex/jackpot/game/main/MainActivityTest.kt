/*
 * Tests the web entry screen and the install referrer path under Robolectric. MainActivity loads
 * the campaign url stored in PopupSettings with tracking parameters appended. The tests call its
 * WebViewClient directly to simulate link clicks, page errors and finished loads. Popup and review
 * fetches go to a MockWebServer and complete on OkHttp threads, so the test polls with waitUntil
 * instead of idling the looper. Referrer broadcasts are delivered both by direct onReceive calls
 * and through the system, and a fresh launch shows which ids were stored.
 */
package com.fenbevex.jackpot.game.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.fenbevex.jackpot.game.ResourceIds
import com.fenbevex.jackpot.game.game.GameActivity
import com.selbenor.popups.actions.PopupSettings
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = PopupSettings(context)
    /**
     * Only used to build strings that are passed to the client; the test makes no request to it.
     */
    private val page = "http://localhost:8080/page"
    private lateinit var activity: MainActivity
    private val webView get() = activity.findViewById<WebView>(ResourceIds.Id.web_view)
    private val client get() = shadowOf(webView).webViewClient
    private val lastUrl get() = shadowOf(webView).lastLoadedUrl

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Polls every 20 ms on the test thread and fails after 5 s. The fetch callbacks run on other
     * threads, so idling the main looper would not wait for them.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun launcherLoadsTheCampaignUrlWithItsTrackingParameters() {
        // Starts whichever activity the manifest declares as the launcher, so the test checks that
        // this activity is the one that loads the campaign url.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val webView = Robolectric.buildActivity(type, intent).setup().get().findViewById<WebView>(ResourceIds.Id.web_view)
        // With nothing stored, unique is true and both ids are empty but still present as keys.
        assertEquals("http://localhost:8080/campaign?unique=true&sub_id=&aff_id=", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun campaignLinksRedirectFetchClearLoadAndOpenTheGame() {
        start()
        client.onPageFinished(webView, page)
        // A redirect link is consumed (returns true). The decoded target is loaded with the
        // tracking parameters appended after its own query.
        assertTrue(client.shouldOverrideUrlLoading(webView, "$page?redirect=" + Uri.encode("http://localhost:8080/next?a=1")))
        assertEquals("http://localhost:8080/next?a=1&unique=true&sub_id=&aff_id=", lastUrl)

        MockWebServer().use { server ->
            server.setDispatcher(object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                    if (request.path == "/popup") """{"packages":["com.example"],"messages":["Play"],"link":"https://x.test"}"""
                    else """{"reviews":["Great"],"packages":[],"messages":["Rate"],"link":"https://y.test"}""")
            })
            // Both server urls are encoded into one link, so a single click must start both
            // fetches.
            val url = "$page?popup=" + Uri.encode(server.url("/popup").toString()) + "&review=" + Uri.encode(server.url("/review").toString())
            assertTrue(client.shouldOverrideUrlLoading(webView, url))
            // Waits until both fetches have stored their results. The link itself is then loaded
            // unchanged.
            waitUntil { settings.hasMessages && settings.hasReviews }
            assertEquals(listOf("Play"), settings.messages.messages)
            assertEquals(listOf("Great"), settings.reviews.reviews)
            assertEquals(url, lastUrl)
        }

        // After a link with none of the known keys, nothing is stored any more and the link is
        // loaded exactly as given.
        assertTrue(client.shouldOverrideUrlLoading(webView, "$page?other=1"))
        assertFalse(settings.hasMessages || settings.hasReviews)
        assertEquals("$page?other=1", lastUrl)

        // content=1 starts GameActivity and finishes this activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "$page?content=1"))
        assertEquals(GameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageErrorShowsReloadExceptForAContentUrl() {
        start()
        // An error for a content url leaves the reload button, the error message and the web view
        // all hidden.
        client.onReceivedError(webView, -2, "failed", "$page?content=1")
        assertFalse(shown(ResourceIds.Id.reload_button) || shown(ResourceIds.Id.error_message_view) || shown(ResourceIds.Id.web_view))

        // For any other url, the error shows the reload button and message once the page finishes,
        // and hides the web view.
        client.onPageStarted(webView, page, null)
        assertTrue(shown(ResourceIds.Id.progressBar))
        client.onReceivedError(webView, -2, "failed", page)
        client.onPageFinished(webView, page)
        assertTrue(shown(ResourceIds.Id.reload_button) && shown(ResourceIds.Id.error_message_view) && !shown(ResourceIds.Id.web_view))
        activity.findViewById<View>(ResourceIds.Id.reload_button).performClick()
        assertEquals(1, shadowOf(webView).reloadInvocations)

        // A clean start and finish brings the web view back and hides both reload and the progress
        // bar.
        client.onPageStarted(webView, page, null)
        client.onPageFinished(webView, page)
        assertTrue(shown(ResourceIds.Id.web_view) && !shown(ResourceIds.Id.reload_button) && !shown(ResourceIds.Id.progressBar))
    }

    @Test
    fun eachInstallReferrerReceiverStoresItsIdsForTheNextCampaignUrl() {
        val referrer = Intent("com.android.vending.INSTALL_REFERRER")
        val receivers = context.packageManager.queryBroadcastReceivers(referrer, 0).map { it.activityInfo.name }
        // Both the app's receiver and the popups library's receiver are registered for the
        // referrer action.
        assertEquals(setOf(com.fenbevex.jackpot.game.DeepLinkReceiver::class.java.name,
            com.selbenor.popups.deeplink.DeepLinkReceiver::class.java.name), receivers.toSet())
        for ((i, name) in receivers.withIndex()) {
            val receiver = Class.forName(name).getDeclaredConstructor().newInstance() as BroadcastReceiver
            // aff_id a%20$i decodes to a space-separated value, so for example receiver 1 stores
            // "a 1" and "s1".
            receiver.onReceive(context, Intent(referrer).putExtra("referrer", "jackpot://install?aff_id=a%20$i&sub_id=s$i"))
            assertEquals("a $i" to "s$i", settings.affId to settings.subId)
        }
        // Links with the wrong scheme or the wrong host go through the system. The final check
        // shows they change nothing that was stored.
        for (link in listOf("other://install?aff_id=x&sub_id=x", "jackpot://other?aff_id=x&sub_id=x")) {
            context.sendBroadcast(Intent(referrer).putExtra("referrer", link))
        }
        shadowOf(Looper.getMainLooper()).idle()
        start()
        // The last receiver's ids, with the space encoded again as %20 in the query.
        assertEquals("http://localhost:8080/campaign?unique=true&sub_id=s1&aff_id=a%201", lastUrl)
    }
}
