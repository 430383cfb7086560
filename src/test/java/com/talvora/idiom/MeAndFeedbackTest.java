/*
 * Checks the me tab and the feedback screen it opens; showMe starts MainActivity on tab 2 before
 * each test. The recommend switch is stored in AppStorage, so a second MainActivity reads the
 * state the first one set. The feedback test covers the selected type, the length counter and its
 * colours, the toast each submit gives, and picking, previewing and deleting pictures. pick
 * answers the screen's content request with a resource Uri through Robolectric's ShadowActivity.
 */
package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvora.idiom.activity.FeedBackActivity;
import com.talvora.idiom.activity.SimpleWebActivity;
import com.talvora.idiom.activity.StarIdiomActivity;
import com.talvora.idiom.fragment.IdiomMeFragment;
import com.talvora.idiom.mmkv.AppStorage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The me tab and the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class MeAndFeedbackTest {

    private MainActivity main;
    private IdiomMeFragment me;

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Before
    public void showMe() {
        main = AppHarness.startMain();
        me = AppHarness.showTab(main, 2, IdiomMeFragment.class);
    }

    /**
     * Reads the drawable resource a view's background was created from, which tells the two switch
     * icons apart.
     */
    private static int background(View view, int id) {
        return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Clicks a row of the me tab and returns the class name of the activity that click started.
     */
    private String opened(int row) {
        me.requireView().findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheVersionKeepsTheRecommendSwitchAndOpensEachRow() {
        View view = me.requireView();
        assertEquals("V1.0.0", ((TextView) view.findViewById(R.id.tv_me_version)).getText().toString());
        // The switch starts on; one click stores false and swaps in the off icon.
        assertEquals(R.mipmap.icon_recommend_yes, background(view, R.id.iv_recommend_state));
        view.findViewById(R.id.btn_recommend).performClick();
        assertFalse(AppStorage.INSTANCE.isSettingsRecommendOpen());
        assertEquals(R.mipmap.icon_recommend_no, background(view, R.id.iv_recommend_state));

        // A new MainActivity reads the stored value, so its switch shows off as well.
        MainActivity other = AppHarness.startMain();
        View otherView = AppHarness.showTab(other, 2, IdiomMeFragment.class).requireView();
        assertEquals(R.mipmap.icon_recommend_no, background(otherView, R.id.iv_recommend_state));

        assertEquals(StarIdiomActivity.class.getName(), opened(R.id.btn_collect));
        assertEquals(FeedBackActivity.class.getName(), opened(R.id.btn_feedback));
        // Privacy and terms both open SimpleWebActivity, each with its own url and title strings.
        view.findViewById(R.id.btn_privacy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(main.getString(R.string.privacy_policy_url), privacy.getStringExtra("url"));
        assertEquals(main.getString(R.string.user_privacy), privacy.getStringExtra("title"));
        view.findViewById(R.id.btn_terms).performClick();
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.term_of_use_url), terms.getStringExtra("url"));
        assertEquals(main.getString(R.string.user_terms), terms.getStringExtra("title"));
    }

    /**
     * The counter and colours checked after each call are updated by this setText alone.
     */
    private static void type(FeedBackActivity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText(text);
    }

    /**
     * Clicks submit and checks that the last toast matches the given string resource; each submit
     * outcome is observed only through that toast.
     */
    private static void submitGives(FeedBackActivity feedback, int message) {
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(message), AppHarness.lastToast());
    }

    private static int colour(FeedBackActivity feedback, int id) {
        return ((TextView) feedback.findViewById(id)).getCurrentTextColor();
    }

    /** Picks an image as the system's picker would answer the screen's request with its Uri. */
    private static void pick(FeedBackActivity feedback, int image) {
        // An android.resource Uri names one of the app's own resources by package and id, so the
        // screen loads a bundled image as the picked picture.
        Uri uri = Uri.parse("android.resource://" + feedback.getPackageName() + "/" + image);
        ShadowActivity shadow = shadowOf(feedback);
        Intent[] request = new Intent[1];
        // The picker request may not be started on the first click, so each attempt clicks again
        // and drains every started-for-result intent. It keeps only an ACTION_GET_CONTENT one and
        // ignores any others.
        AppHarness.waitFor(() -> {
            feedback.findViewById(R.id.btn_select_pic).performClick();
            for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
                if (Intent.ACTION_GET_CONTENT.equals(started.intent.getAction())) request[0] = started.intent;
            }
            return request[0] != null;
        });
        assertEquals("image/*", request[0].getType());
        // Sends RESULT_OK with the Uri as data back to the screen, as the picker would.
        shadow.receiveResult(request[0], Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void feedbackTypeCounterSubmitRulesAndPictures() {
        me.requireView().findViewById(R.id.btn_feedback).performClick();
        FeedBackActivity feedback = AppHarness.startNext(main, FeedBackActivity.class).get();

        // Only the advice type shows the selected icon; the other two show the unselected one.
        feedback.findViewById(R.id.btn_select_advice).performClick();
        int[] types = {R.id.btn_select_func, R.id.btn_select_advice, R.id.btn_select_other};
        for (int id : types) {
            ImageView type = feedback.findViewById(id);
            assertEquals(id == R.id.btn_select_advice ? R.mipmap.icon_selected : R.mipmap.icon_unselect,
                    shadowOf(type.getDrawable()).getCreatedFromResId());
        }

        int grey = feedback.getColor(R.color.color_999999);
        // Empty input gives empty_feedback_hint.
        submitGives(feedback, R.string.empty_feedback_hint);
        // The counter counts the trimmed text: the spaced input has 3 characters after trimming,
        // which gives "3/200". Submit stays grey because the text is too short.
        type(feedback, "  太短了  ");
        assertEquals("3/200", ((TextView) feedback.findViewById(R.id.tv_edit_length)).getText().toString());
        assertEquals(grey, colour(feedback, R.id.btn_submit));
        submitGives(feedback, R.string.input_content_too_short);
        // A message long enough turns submit white and is accepted.
        type(feedback, "这个应用很好用，希望增加更多成语。");
        assertEquals(feedback.getColor(R.color.white), colour(feedback, R.id.btn_submit));
        assertEquals(grey, colour(feedback, R.id.tv_edit_length));
        submitGives(feedback, R.string.feedback_success_hint);
        // 201 characters exceed the 200 limit. The counter reads 201/200 in color_cf4a2f, submit
        // goes grey again, and submitting reports that the text is too long.
        type(feedback, "好".repeat(201));
        assertEquals("201/200", ((TextView) feedback.findViewById(R.id.tv_edit_length)).getText().toString());
        assertEquals(feedback.getColor(R.color.color_cf4a2f), colour(feedback, R.id.tv_edit_length));
        assertEquals(grey, colour(feedback, R.id.btn_submit));
        submitGives(feedback, R.string.input_content_too_long);

        // Two pictures fill the first two slots and leave the third hidden. The add button stays
        // visible because there is still room.
        pick(feedback, R.mipmap.icon_star_on);
        pick(feedback, R.mipmap.icon_empty_logo);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.layout_img_1).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.layout_img_2).getVisibility());
        assertEquals(View.GONE, feedback.findViewById(R.id.layout_img_3).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.btn_select_pic).getVisibility());

        // Tapping a thumbnail opens the full-size view, and tapping that view closes it.
        feedback.findViewById(R.id.img_content_2).performClick();
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.view_big_img).getVisibility());
        feedback.findViewById(R.id.view_big_img).performClick();
        assertEquals(View.GONE, feedback.findViewById(R.id.view_big_img).getVisibility());

        // Deleting the first picture moves the second into slot 1, so slot 2 is hidden and
        // img_content_1 now shows icon_empty_logo.
        feedback.findViewById(R.id.btn_delete_pic_1).performClick();
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.layout_img_1).getVisibility());
        assertEquals(View.GONE, feedback.findViewById(R.id.layout_img_2).getVisibility());
        ImageView first = feedback.findViewById(R.id.img_content_1);
        assertEquals(R.mipmap.icon_empty_logo, shadowOf(first.getDrawable()).getCreatedFromResId());
        feedback.findViewById(R.id.img_content_1).performClick();
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.view_big_img).getVisibility());

        // Back finishes the feedback screen.
        feedback.findViewById(R.id.btn_back).performClick();
        assertTrue(feedback.isFinishing());
    }
}
