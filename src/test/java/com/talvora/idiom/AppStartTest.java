/*
 * Checks a cold start under Robolectric: the application built from the manifest is the App
 * singleton, starting the app leaves both the shipped crossword database and the downloaded idiom
 * database on disk, and the launch screen's progress bar begins to move. The download server is
 * started once for the class before the test runs, so the idiom database can be fetched.
 */
package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import org.robolectric.RuntimeEnvironment;

import com.talvora.idiom.app.App;
import com.talvora.idiom.dao.DaoManager;
import com.talvora.idiom.dao.base.DaoMaster;
import com.talvora.idiom.mmkv.AppStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Test
    public void appStartsFromItsManifestAndOpensTheLaunchScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.Companion.getInstance());
        assertEquals("baidu", app.getAppChannel());

        AppHarness.startApp();
        // crossword.db is looked up in the standard databases directory, while idiom-db.db is
        // checked by an explicit path under the data directory. A length of zero means the file
        // was never written.
        assertTrue(app.getDatabasePath("crossword.db").length() > 0);
        assertTrue(new File(app.getDataDir(), "databases/idiom-db.db").length() > 0);
        assertTrue(AppStorage.INSTANCE.isDownloadIdiomDb());
        // 41 is the total number of idioms in the served database, the same total the bank tab
        // reaches after loading its second page.
        assertEquals(41, DaoManager.INSTANCE.getIdiomDao().count());
        // A later schema version opens the downloaded database and keeps its idioms.
        DaoManager.ReleaseOpenHelper helper = new DaoManager.ReleaseOpenHelper(app, "idiom-db.db");
        // Runs the release helper's upgrade from the current schema version to the next on the
        // open file. The count checked afterwards must still be 41.
        helper.onUpgrade(helper.getWritableDb(), DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);
        helper.close();
        assertEquals(41, DaoManager.INSTANCE.getIdiomDao().count());

        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgressBar bar = launch.get().findViewById(R.id.start_pb_progress);
        assertNotNull(bar);
        // The bar fills asynchronously, so the test polls for progress instead of checking it
        // once.
        AppHarness.waitFor(() -> bar.getProgress() > 0);
    }
}
