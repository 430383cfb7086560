package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvora.idiom.cache.AppStorage;
import com.talvora.idiom.fragment.XueBallFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Job 11: the quiz tab against the stand-in quiz server. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private View view;

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps an answer of question number, then the other one, which no longer reacts. */
    private void answer(int number, int answer, int icon, String colour) {
        AppHarness.waitFor(() -> text(R.id.tv_number).equals("第" + number + "题"));
        int other = answer == R.id.tv_answer1 ? R.id.tv_answer2 : R.id.tv_answer1;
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
