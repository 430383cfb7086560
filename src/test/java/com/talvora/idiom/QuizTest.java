package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvora.idiom.cache.AppStorage;
import com.talvora.idiom.fragment.XueBallFragment;
import com.talvora.idiom.http.base.HttpManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The quiz tab against the stand-in quiz server. The tests run in name order, so the one
 * that takes the server down runs first and leaves it restarted with no answer counted.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuizTest {

    private View view;

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps an answer of question number twice, then the other one; only the first tap counts. */
    private void answer(int number, int answer, int icon, String colour) {
        AppHarness.waitFor(() -> text(R.id.tv_number).equals("第" + number + "题"));
        int other = answer == R.id.tv_answer1 ? R.id.tv_answer2 : R.id.tv_answer1;
        view.findViewById(answer).performClick();
        view.findViewById(answer).performClick();
        view.findViewById(other).performClick();
        assertEquals(Color.parseColor(colour), view.findViewById(answer).getBackgroundTintList().getDefaultColor());
        assertNull(view.findViewById(other).getBackgroundTintList());
        ImageView result = view.findViewById(answer == R.id.tv_answer1 ? R.id.iv_answer1_result : R.id.iv_answer2_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(icon, shadowOf(result.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void answersQuestionsInBatchesUntilNoneIsLeft() throws Exception {
        MainActivity main = AppHarness.startMain();
        view = AppHarness.showTab(main, 3, XueBallFragment.class).requireView();
        AppHarness.waitFor(() -> !text(R.id.tv_question).isEmpty());
        assertEquals("第1题", text(R.id.tv_number));
        assertEquals("“画蛇添足”比喻什么？", text(R.id.tv_question));
        assertEquals("做了多余的事，反而不好", text(R.id.tv_answer1));
        assertEquals("画画技艺非常高超", text(R.id.tv_answer2));

        String green = "#04CA4F";
        String red = "#FC0000";
        answer(1, R.id.tv_answer1, R.mipmap.ic_fragment_answer_right, green);
        answer(2, R.id.tv_answer2, R.mipmap.ic_fragment_answer_wrong, red);
        assertEquals("“守株待兔”中的“株”指的是什么？", text(R.id.tv_question));
        answer(3, R.id.tv_answer2, R.mipmap.ic_fragment_answer_right, green);
        answer(4, R.id.tv_answer1, R.mipmap.ic_fragment_answer_right, green);
        assertEquals("“胸有成竹”原指画什么之前心中已有形象？", text(R.id.tv_question));
        answer(5, R.id.tv_answer2, R.mipmap.ic_fragment_answer_right, green);
        AppHarness.waitFor(() -> text(R.id.tv_question).equals("题已答完，请明日再来~"));
        assertEquals(5, AppStorage.INSTANCE.getAnswerCount());

        List<String> answers = new ArrayList<>();
        for (String line : new ArrayList<>(AppHarness.SERVER_LOG)) {
            if (!line.startsWith("POST /api/coin_game/v1/qa/")) continue;
            for (String parameter : new String[] {"channel=baidu", "pkg=com.talvora.idiom", "&rom=", "&rom_ver=",
                    "&os_ver=", "&brand=", "&model="}) {
                assertTrue(line + " lacks " + parameter, line.contains(parameter));
            }
            if (line.startsWith("POST /api/coin_game/v1/qa/rp/")) answers.add(line);
        }
        assertEquals(5, answers.size());
        assertTrue(answers.get(1).contains("\"qa_id\":2,\"qa_result\":0"));
        String totals = post(System.getProperty("idiom.api_base") + "api/coin_game/v1/qa/resc/");
        assertTrue(totals, totals.contains("\"t_qa\":5,\"t_c_qa\":4"));
    }

    @Test
    public void aFailedAnswerStillMovesOnAndLeavingWithinASecondIsSafe() throws Exception {
        AppHarness.startApp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        view = AppHarness.showTab(main.get(), 3, XueBallFragment.class).requireView();
        AppHarness.waitFor(() -> !text(R.id.tv_question).isEmpty());
        String first = text(R.id.tv_question);
        AppHarness.stopServer();
        try {
            boolean[] failed = {false};
            HttpManager.INSTANCE.getVideoList((success, bean) -> {
                failed[0] = !success && bean == null;
                return Unit.INSTANCE;
            });
            AppHarness.waitFor(() -> failed[0]);

            view.findViewById(R.id.tv_answer1).performClick();
            AppHarness.waitFor(() -> text(R.id.tv_number).equals("第2题"));
            assertNotEquals(first, text(R.id.tv_question));

            view.findViewById(R.id.tv_answer1).performClick();
            main.pause().stop().destroy();
            long end = System.currentTimeMillis() + 500;
            AppHarness.waitFor(() -> System.currentTimeMillis() > end);
            AppHarness.idle(1100);
        } finally {
            AppHarness.restartServer();
        }
    }

    private static String post(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
