/*
 * Checks two app paths. Each of the four drawer items on the product list screen must open the web
 * view screen on its own address. With no active network, home must open the no-internet screen,
 * whose retry toasts and stays while offline and closes the screen once the network is back.
 */
package com.renrilio.kisanbandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;
import com.renrilio.kisanbandi.Activity.NointernetActivity;
import com.renrilio.kisanbandi.Activity.WebviewActivity;
import com.renrilio.kisanbandi.host.Host;

import org.junit.Test;

/** The drawer's web pages; offline screens and retry. */
public class WebAndOfflineTest extends ShopTest {

    @Test
    public void drawerWebPagesOpenInTheWebview() {
        SameProductListActivity list = (SameProductListActivity) Host.launch(
                new Intent(app, SameProductListActivity.class).putExtra("Sub_id", "11"));
        NavigationView nav = list.findViewById(R.id.nav_view3);
        // items[i] pairs with urls[i], so the two arrays must stay in the same order.
        int[] items = {R.id.becomeseller, R.id.oursite, R.id.gallery, R.id.aboutus};
        String[] urls = {"https://www.farmcart.example/farmcartseller/Registration", "https://www.farmcart.example",
                "https://www.farmcart.example/Gallery", "https://www.farmcart.example/About_us"};
        for (int i = 0; i < items.length; i++) {
            // The selection handler is called directly with each menu item rather than through a
            // drawer click.
            list.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            WebviewActivity web = (WebviewActivity) Host.follow();
            // getLastLoadedUrl gives the URL last passed to loadUrl on that web view.
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void offlineScreensOpenNoInternetWhoseRetryReturnsOnceConnected() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that connectivity can be restored before the second
        // retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.launch(CategoryActivity.class);
        NointernetActivity offline = (NointernetActivity) Host.follow();
        offline.findViewById(R.id.retry).performClick();
        assertEquals("No Internet Connection", toast());
        // A screen that is not finishing shows that retry left it open while offline.
        assertFalse(offline.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(online);
        offline.findViewById(R.id.retry).performClick();
        assertTrue(offline.isFinishing());
    }
}
