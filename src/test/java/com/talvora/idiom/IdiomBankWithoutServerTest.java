/*
 * Points the download at an address where no server answers, through the idiom.db_url system
 * property set before any test runs. It then checks that the app still opens without the idiom
 * database. The waitFor keeps starting the download service until the shipped crossword database
 * has been copied, then idles long enough for the failed download to settle.
 */
package com.talvora.idiom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.talvora.idiom.dao.DaoManager;
import com.talvora.idiom.fragment.IdiomBankFragment;
import com.talvora.idiom.mmkv.AppStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The download's error path: with no server behind DB_URL the download fails quietly. */
@RunWith(RobolectricTestRunner.class)
public class IdiomBankWithoutServerTest {

    @BeforeClass
    public static void noServer() {
        System.setProperty("idiom.db_url", "http://127.0.0.1:9/idiom-db.db");
    }

    @Test
    public void theDownloadFailsQuietlyAndTheBankStaysEmpty() {
        AppHarness.waitFor(() -> {
            AppHarness.startDownloadService();
            return AppStorage.INSTANCE.isCopyLocalDB();
        });
        AppHarness.idle(3000);
        assertFalse(AppStorage.INSTANCE.isDownloadIdiomDb());
        // Without a download, the idiom DAO stays null and the bank tab never sets an adapter on
        // its list.
        assertNull(DaoManager.INSTANCE.getIdiomDao());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.idle(500);
        RecyclerView list = AppHarness.showTab(main, 1, IdiomBankFragment.class)
                .requireView().findViewById(R.id.rv_idiom_list);
        assertNull(list.getAdapter());
    }
}
