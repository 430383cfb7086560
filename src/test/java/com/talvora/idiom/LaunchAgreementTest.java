/*
 * Covers the launch screen's first-run agreement dialog, its agree and disagree paths, and the
 * terms and privacy links inside its texts. Before every test, launch calls startApp and then
 * builds a fresh LaunchActivity. dialogView waits until the fragment tagged agreeDialog exists and
 * is showing. Agreeing is stored in AppStorage's showAgreement flag, which lets a later launch
 * skip the dialog and go straight to MainActivity.
 */
package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talvora.idiom.activity.SimpleWebActivity;
import com.talvora.idiom.mmkv.AppStorage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launch screen, the first-run agreement and its links. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAgreementTest {

    private ActivityController<LaunchActivity> controller;
    private LaunchActivity launch;

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Before
    public void launch() {
        AppHarness.startApp();
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        launch = controller.get();
    }

    private View dialogView() {
        // The dialog is added after setup rather than during it, so the test polls for it and then
        // idles so its view is laid out. It must not be cancelable, which leaves agree or disagree
        // as the only ways out.
        AppHarness.waitFor(() -> launch.getSupportFragmentManager().findFragmentByTag("agreeDialog") != null);
        AppHarness.idle(100);
        DialogFragment dialog = (DialogFragment) launch.getSupportFragmentManager().findFragmentByTag("agreeDialog");
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.isCancelable());
        return dialog.requireView();
    }

    @Test
    public void agreeNeedsTheTickThenOpensMainAndTheNextLaunchSkipsTheDialog() {
        View dialog = dialogView();
        // Agreeing without the tick only shows a toast and stores nothing.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertEquals("请确认同意用户协议和隐私政策", AppHarness.lastToast());
        assertFalse(AppStorage.INSTANCE.getShowAgreement());

        // Tapping the tick row swaps its icon to the selected image. After that, agree sets the
        // flag and finishes the launch screen.
        dialog.findViewById(R.id.ll_agree_click).performClick();
        assertEquals(R.mipmap.dialog_agree_select,
                shadowOf(dialog.findViewById(R.id.iv_agree_click).getBackground()).getCreatedFromResId());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(AppStorage.INSTANCE.getShowAgreement());
        AppHarness.waitFor(() -> launch.isFinishing());
        // Consumes the MainActivity start before the next launch is built.
        AppHarness.startNext(launch, MainActivity.class);

        // With the flag now set, a second launch finishes by itself without adding the dialog and
        // starts MainActivity.
        LaunchActivity next = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AppHarness.waitFor(next::isFinishing);
        assertNull(next.getSupportFragmentManager().findFragmentByTag("agreeDialog"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingWhileTheBarRunsOpensNothingLater() {
        // Setting the flag first makes the launch screen take the path without the dialog. The
        // screen is then destroyed and the test waits past the bar's run to check that no activity
        // is started later.
        AppStorage.INSTANCE.setShowAgreement(true);
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1500;
        // waitFor polls until 1.5 seconds of wall time have passed, and the 4000 ms idle then lets
        // any queued work run.
        AppHarness.waitFor(() -> System.currentTimeMillis() > end);
        AppHarness.idle(4000);
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void disagreeAsksAgainAndCanGoBackOrClose() {
        View dialog = dialogView();
        // The disagree group starts hidden. Disagree shows it, its agree button hides it again
        // without finishing, and its disagree button finishes the screen with the flag still
        // unset.
        View group = dialog.findViewById(R.id.group_disagree);
        assertEquals(View.GONE, group.getVisibility());
        dialog.findViewById(R.id.tv_disagree).performClick();
        assertEquals(View.VISIBLE, group.getVisibility());
        dialog.findViewById(R.id.tv_disagree_agree).performClick();
        assertEquals(View.GONE, group.getVisibility());
        assertFalse(launch.isFinishing());

        dialog.findViewById(R.id.tv_disagree).performClick();
        dialog.findViewById(R.id.tv_disagree_disagree).performClick();
        assertTrue(launch.isFinishing());
        assertFalse(AppStorage.INSTANCE.getShowAgreement());
    }

    @Test
    public void bothTextsLinkTheTermsAndThePrivacyPage() {
        View dialog = dialogView();
        for (int id : new int[] {R.id.tv_term, R.id.tv_agreement_content}) {
            TextView text = dialog.findViewById(id);
            assertLink(text, "《用户协议》", R.string.term_of_use_url, R.string.user_terms);
            assertLink(text, "《隐私政策》", R.string.privacy_policy_url, R.string.user_privacy);
        }
    }

    /**
     * Finds the title inside the text and checks that exactly one clickable span covers it and
     * ends where it ends, and that the colour span at its first character uses color_21B1FE.
     * Clicking the span must start SimpleWebActivity with the given url and title strings.
     */
    private void assertLink(TextView text, String title, int url, int name) {
        Spanned spanned = (Spanned) text.getText();
        int start = spanned.toString().indexOf(title);
        ClickableSpan[] links = spanned.getSpans(start, start + title.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(start + title.length(), spanned.getSpanEnd(links[0]));
        ForegroundColorSpan[] colours = spanned.getSpans(start, start + 1, ForegroundColorSpan.class);
        assertEquals(launch.getColor(R.color.color_21B1FE), colours[0].getForegroundColor());

        links[0].onClick(text);
        Intent intent = shadowOf(launch).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(launch.getString(url), intent.getStringExtra("url"));
        assertEquals(launch.getString(name), intent.getStringExtra("title"));
    }
}
