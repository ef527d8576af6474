/*
 * Robolectric tests of the splash screen: an HTTPS MockWebServer on loopback port 443 answers its
 * config request, and each test checks the intent the splash then starts AppActivity with, whether
 * an ad view is attached, and how a denied permission is handled. Permissions are granted through
 * the shadow application except in the denial test, and the offline test removes the network
 * instead of serving.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.kslb.BabyMakeMilkTea.R;

import java.net.InetAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GDTLauncherActivityNewTest {

    /**
     * Granted up front where the ad is expected; left ungranted, the splash asks for all three.
     */
    private static final String PERMISSIONS[] = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Left unclosed so each test ends it, either with hideBannerTime or with a bare brace for the
     * missing-key case.
     */
    private static final String CONFIG = "{\"zqbtn\":false,\"gglbtn\":false,\"txbtn\":false,\"flybox\":false,"
            + "\"showhb\":false,\"skipShowVideo\":false";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that serve, hence the null check in stopServer.
     */
    private MockWebServer server;

    /** Serves the config on this machine, where the test hosts file points the config host. */
    private void serve(String body) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        // The key store from the test resources supplies the server's TLS key material.
        keyStore.load(getClass().getResourceAsStream("/localhost.jks"), "changeit".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = new MockWebServer();
        // false turns off proxy tunnelling, so clients speak TLS to the server directly.
        server.useHttps(ssl.getSocketFactory(), false);
        server.enqueue(new MockResponse().setBody(body));
        // Loopback on 443, the default https port, so a URL without a port reaches this server.
        server.start(InetAddress.getByName("127.0.0.1"), 443);
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    /** Starts the splash and waits for the config request and its answer on the main thread. */
    private GDTLauncherActivityNew startOnline() throws Exception {
        GDTLauncherActivityNew splash = Robolectric.buildActivity(GDTLauncherActivityNew.class).setup().get();
        // Waits up to ten seconds for the request and checks its path and query.
        assertEquals("/open/data/config.json?key=hcrtzdata_app", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // Polls every 20 ms, for at most 500 × 20 ms = 10 s, while the main looper is empty, so
        // the loop ends once the answer's work has been posted there.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // Then runs that posted work.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void onlineConfigAndAdLeadToGameWithLoadedValues() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        serve(CONFIG + ",\"hideBannerTime\":7}");
        GDTLauncherActivityNew splash = startOnline();

        ViewGroup adContainer = splash.findViewById(R.id.csj_splash_container);
        assertEquals(1, adContainer.getChildCount());
        ViewGroup root = (ViewGroup) adContainer.getParent();
        // A later child index is drawn later, so the container must follow the holder to be on
        // top.
        assertTrue("ad drawn over the holder", root.indexOfChild(adContainer) > root.indexOfChild(splash.findViewById(R.id.splash_holder)));
        // While the ad shows, the game is not started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the main looper's clock three seconds lets the splash move on to the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // 7 comes from the served config; randomRate, absent there, gets 5, the same fallback
        // AppActivity uses.
        assertEquals(7, next.getIntExtra("hideBannerTime", 0));
        assertFalse(next.getBooleanExtra("zqbtn", true));
        assertFalse(next.getBooleanExtra("skipShowVideo", true));
        assertEquals(5, next.getIntExtra("randomRate", 0));
        // Exactly 14 extras, so nothing beyond the expected set is added.
        assertEquals(14, next.getExtras().size());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineGoesToGameWithDefaults() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the game is already started when setup returns, and no server
        // runs.
        shadowOf(manager).setActiveNetworkInfo(null);
        GDTLauncherActivityNew splash = Robolectric.buildActivity(GDTLauncherActivityNew.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // true and 2 match the fallbacks AppActivity applies to missing extras.
        assertTrue(next.getBooleanExtra("zqbtn", false));
        assertEquals(2, next.getIntExtra("hideBannerTime", 0));
    }

    @Test
    public void emptyConfigReachesGameWithDefaults() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        serve("");
        Intent next = shadowOf(startOnline()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("zqbtn", false));
    }

    @Test
    public void configMissingAKeyStartsNoAdButReachesGame() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Without hideBannerTime no ad is attached, and the game is started without the
        // three-second wait.
        serve(CONFIG + "}");
        GDTLauncherActivityNew splash = startOnline();

        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.csj_splash_container)).getChildCount());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // Keys read before the missing one keep their loaded values.
        assertFalse(next.getBooleanExtra("skipShowVideo", true));
        // The missing key falls back to 2.
        assertEquals(2, next.getIntExtra("hideBannerTime", 0));
    }

    @Test
    public void deniedPermissionOpensSettingsAndFinishes() throws Exception {
        serve(CONFIG + ",\"hideBannerTime\":7}");
        GDTLauncherActivityNew splash = startOnline();
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);

        // A single denied entry, here the second of three, is enough for the denial path.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for the app's own package.
        assertEquals("package:com.kslb.BabyMakeMilkTea", settings.getDataString());
        // The splash finishes instead of going on to the game.
        assertTrue(splash.isFinishing());
    }
}
