/*
 * Builds and runs one idiom crossword level. The presenter supplies the idiom strings, the
 * character each idiom shares with the next one, and the answer characters. loadIdiomSuccess then
 * lays the idioms out as 50 dp cells that cross at the shared character: the first line is
 * horizontal, odd-indexed lines are vertical and later even-indexed lines are horizontal. It also
 * blanks a matching cell for each answer tile. Tapping a blank cell moves a spinning frame onto
 * it, and tapping an answer tile either fills that cell or shows the answer in red with a shake
 * and a sound. After a correct fill, onIdiomComplete highlights finished lines and can advance the
 * stored chapter index and reload. The maps mapTv, map and clickListenerMap, plus tvQuestion,
 * questionTag and isDealClick, are the state these steps share.
 */
package com.talvora.idiom.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvora.idiom.R;
import com.talvora.idiom.adapter.IdiomRoundAdapter;
import com.talvora.idiom.adapter.bean.IdiomTaskBean;
import com.talvora.idiom.fragment.p.IdiomPresenter;
import com.talvora.idiom.fragment.v.IdiomView;
import com.talvora.idiom.mmkv.AppStorage;
import com.talvora.idiom.mvp.BaseMvpFragment;
import com.talvora.idiom.mvp.BaseView;
import com.talvora.idiom.utils.DeviceUtils;
import com.talvora.idiom.utils.SoundPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter made in buildPresenter reports back through the IdiomView methods. Every clickable
 * cell and answer tile routes to onClick, which tells them apart by the prefix of their String
 * tag.
 */
public class IdiomFragment extends BaseMvpFragment<IdiomView, IdiomPresenter> implements IdiomView, View.OnClickListener {

    /**
     * The adapter receives this exact list in initRecyclerView, and loadRecyclerView clears and
     * refills it in place, so replacing it with a new list would detach the strip from its data.
     */
    List<IdiomTaskBean> idiomRoundBeanList = new ArrayList<>();
    private IdiomRoundAdapter adapter;

    private RelativeLayout rlIdiomsContent;
    private LinearLayout llAnswers;
    private CardView flSelect;
    /**
     * tvQuestion is the blank cell currently selected, and questionTag is its tag. Both are set
     * when a blank is tapped, cleared after a correct answer, and required by the answer branch of
     * onClick.
     */
    private TextView tvLight, tvQuestion;
    private String questionTag;
    /**
     * Maps "line_<line>_<char index>" to a drawn cell. A crossing cell is stored only under the
     * earlier line that drew it, so later lines reach it through that earlier key.
     */
    private final Map<String, TextView> mapTv = new HashMap<>();
    /**
     * Maps a tag ("question:" or "answer:" plus the text) to its view. Each correct answer removes
     * both entries, so the map's size shrinks as the level is solved. A repeated tag overwrites
     * the earlier view.
     */
    private final Map<String, TextView> clickListenerMap = new HashMap<>();

    //播放错误拉伸动画
    private ObjectAnimator errorAnimator;
    /** The spin of the selection light; each selection cancels the one before. */
    private ObjectAnimator lightAnimator;
    /** Posts the delayed steps, which onDestroyView drops. */
    private final Handler handler = new Handler();

    /**
     * Maps a line index to that line's cells, including the crossing cell it shares with the
     * previous line. Completion checks and staggered highlights walk these lists.
     */
    private final Map<Integer, List<TextView>> map = new HashMap<>();

    /**
     * Set to true on a wrong answer and reset to false at each load.
     */
    private boolean mistake = false;

    /**
     * The window's visible display frame. Its top offset turns window coordinates into the Y
     * position used for the selection frame.
     */
    private final Rect frame = new Rect();

    /**
     * While true, onClick ignores every tap. An answer tap sets it, a wrong answer or a missing
     * selection clears it, and onIdiomComplete clears it after a correct one.
     */
    private boolean isDealClick;

    private void initRecyclerView() {
        adapter = new IdiomRoundAdapter(idiomRoundBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        RecyclerView rvRound = mView.findViewById(R.id.rcv_round);
        rvRound.setVisibility(View.VISIBLE);
        rvRound.setLayoutManager(linearLayoutManager);
        rvRound.setAdapter(adapter);
    }

    private void loadRecyclerView() {
        // Rebuilds the strip around the stored chapter index i. Entries run from j = i - 2 (but at
        // least 1) up to i + 9, and only entry i is marked. For i = 5 that gives entries 3 to 14,
        // and for i = 1 it gives entries 1 to 10.
        int i = AppStorage.INSTANCE.getCurrentChaptersIndex();
        idiomRoundBeanList.clear();
        // The loop runs j up to i + 9, and the check below drops every j below i - 2.
        for (int j = 1; j < (i + 10); j++) {
            if (i - j <= 2) {
                if (j == i) {
                    idiomRoundBeanList.add(new IdiomTaskBean(j, true));
                } else {
                    idiomRoundBeanList.add(new IdiomTaskBean(j, false));
                }
            }
        }
        // The adapter must already exist, so initRecyclerView has to run before this is first
        // called.
        adapter.setSelectedLevel(i);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        rlIdiomsContent = mView.findViewById(R.id.rl_idiom_content);
        llAnswers = mView.findViewById(R.id.rl_idiom_words);
        flSelect = mView.findViewById(R.id.fl_select);
        tvLight = mView.findViewById(R.id.tv_light);
    }

    @Override
    public IdiomPresenter buildPresenter(BaseView baseView) {
        return new IdiomPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_idiom;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView runs before loadIdioms because loadIdiomSuccess draws into the containers that
        // initView looks up.
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initView();
        mPresenter.loadIdioms(requireContext());
    }

    /**
     * Adds one letter cell to the crossword container. The id i lets RelativeLayout rules such as
     * RIGHT_OF and BELOW point at this cell, so ids must differ within the container.
     */
    private TextView drawTextview(char c, int i) {
        TextView textView = new TextView(getContext());
        textView.setText(String.valueOf(c));
        textView.setId(i);
        textView.setTextSize(26f);
        textView.setTextColor(getResources().getColor(R.color.color_DE000000));
        textView.setBackground(getResources().getDrawable(R.mipmap.idiom_text_bg));
        textView.setGravity(Gravity.CENTER);
        rlIdiomsContent.addView(textView);
        return textView;
    }

   /**
    * Adds an answer tile with the tag "answer:"+s. It then blanks the first cell whose text equals
    * s in the line that the presenter's onAnswerIndex picks, turning that cell into a tappable
    * question. The index argument is not read.
    */
   private TextView drawAnswerTextView(int index, String s, int id) {
        TextView textView = new TextView(getContext());
        textView.setText(s);
        textView.setId(id);
        textView.setTextSize(30f);
        textView.setTextColor(getResources().getColor(R.color.color_DE000000));
        textView.setBackground(getResources().getDrawable(R.mipmap.idiom_text_bg));
        textView.setGravity(Gravity.CENTER);
        textView.setTag("answer:"+s);
        textView.setOnClickListener(this);
        clickListenerMap.put("answer:"+s,textView);
        llAnswers.addView(textView);
        List<TextView> answerTextViewList = map.get(mPresenter.onAnswerIndex(s));
        // If the presenter names a line index that was never drawn, the tile is added but no cell
        // is blanked.
        if (answerTextViewList == null) return textView;
        for (TextView tx : answerTextViewList) {
            String txString = tx.getText().toString();
            if (!txString.equals(s)) continue;
            Log.i("ClassRoomFragment","drawAnswerTextView-answer->"+s);
            tx.setText("");
            tx.setTag("question:"+s);
            tx.setOnClickListener(this);
            clickListenerMap.put("question:"+s,tx);
            // This runs onClick on the now empty cell, which selects it. Because tiles are drawn
            // in order, the last blanked cell ends up as the selection, unless isDealClick is
            // still set and the click is ignored.
            tx.callOnClick();
            break;
        }
        return textView;
    }

    @Override
    public void loadIdiomSuccess(List<String> listClip, List<String> answerList, List<String> pinyinList) {
        loadRecyclerView();
        mistake = false;
        // Views, tag maps and line lists from the previous level are dropped so that no key or id
        // survives into the new layout.
        for (TextView textView : mapTv.values()) {
            rlIdiomsContent.removeView(textView);
        }
        mapTv.clear();
        clickListenerMap.clear();
        map.clear();
        rlIdiomsContent.removeAllViews();
        llAnswers.removeAllViews();
        int width = DeviceUtils.INSTANCE.dp2px(requireContext(), 50);
        for (int i = 0; i < listClip.size(); i++) {
            List<TextView> textViews = new ArrayList<>(listClip.size());
            int baseId = (i + 1) * 100;
            if (i % 2 == 0) {
                if (i == 0) {
                    String string = listClip.get(i);
                    for (int j = 0; j < string.length(); j++) {
                        TextView textView = drawTextview(string.charAt(j), j + baseId);
                        textViews.add(j, textView);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                        if (j == 0) {
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        } else {
                            TextView preTextView = mapTv.get("line_" + i + "_" + (j - 1));
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, preTextView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, preTextView.getId());
                            layoutParams.leftMargin = DeviceUtils.INSTANCE.dp2px(requireContext(), 3);
                        }
                        textView.setLayoutParams(layoutParams);
                        mapTv.put("line_" + i + "_" + j, textView);
                    }
                } else {
                    int preIndex = i - 1;
                    int commonIndex = listClip.get(preIndex).indexOf(answerList.get(preIndex));
                    TextView commonTextView = mapTv.get("line_" + preIndex + "_" + commonIndex);
                    int currentCommonIndex = listClip.get(i).indexOf(answerList.get(preIndex));
                    // Lists for later lines start with the shared cell, not with char 0.
                    textViews.add(commonTextView);
                    // Characters after the shared one go to its right, each pinned to the cell on
                    // its left and aligned to the shared cell's top.
                    for (int k = currentCommonIndex + 1; k < listClip.get(i).length(); k++) {
                        TextView textView = drawTextview(listClip.get(i).charAt(k), k + baseId);
                        textViews.add(textView);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                        if (k == currentCommonIndex + 1) {
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, commonTextView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, commonTextView.getId());
                        } else {
                            TextView preTextView = mapTv.get("line_" + i + "_" + (k - 1));
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, preTextView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, preTextView.getId());
                        }
                        layoutParams.leftMargin = DeviceUtils.INSTANCE.dp2px(requireContext(), 3);
                        textView.setLayoutParams(layoutParams);
                        mapTv.put("line_" + i + "_" + k, textView);
                    }

                    // Characters before the shared one go to its left, nearest first, each pinned
                    // to the cell on its right.
                    for (int m = currentCommonIndex - 1; m >= 0; m--) {
                        TextView textView = drawTextview(listClip.get(i).charAt(m), m + baseId);
                        textViews.add(textViews.size(), textView);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                        if (m == currentCommonIndex - 1) {
                            layoutParams.addRule(RelativeLayout.LEFT_OF, commonTextView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, commonTextView.getId());
                        } else {
                            TextView preTextView = mapTv.get("line_" + i + "_" + (m + 1));
                            layoutParams.addRule(RelativeLayout.LEFT_OF, preTextView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, preTextView.getId());
                        }
                        layoutParams.rightMargin = DeviceUtils.INSTANCE.dp2px(requireContext(), 3);
                        textView.setLayoutParams(layoutParams);
                        mapTv.put("line_" + i + "_" + m, textView);
                    }
                }

            } else {
                // Odd lines are laid out vertically through the shared cell: later characters go
                // below it and earlier ones above it, with 3 dp gaps.
                int preIndex = i - 1;
                int commonIndex = listClip.get(preIndex).indexOf(answerList.get(preIndex));
                TextView commonTextView = mapTv.get("line_" + preIndex + "_" + commonIndex);
                int currentCommonIndex = listClip.get(i).indexOf(answerList.get(preIndex));
                textViews.add(commonTextView);
                for (int k = currentCommonIndex + 1; k < listClip.get(i).length(); k++) {
                    TextView textView = drawTextview(listClip.get(i).charAt(k), k + baseId);
                    textViews.add(textView);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                    if (k == currentCommonIndex + 1) {
                        layoutParams.addRule(RelativeLayout.BELOW, commonTextView.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, commonTextView.getId());
                    } else {
                        TextView preTextView = mapTv.get("line_" + i + "_" + (k - 1));
                        layoutParams.addRule(RelativeLayout.BELOW, preTextView.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, preTextView.getId());
                    }
                    layoutParams.topMargin = DeviceUtils.INSTANCE.dp2px(requireContext(), 3);
                    textView.setLayoutParams(layoutParams);
                    mapTv.put("line_" + i + "_" + k, textView);
                }

                for (int m = currentCommonIndex - 1; m >= 0; m--) {
                    TextView textView = drawTextview(listClip.get(i).charAt(m), baseId + m);
                    // Each upper cell is inserted before the list's last element. For example, [C,
                    // X, Y] becomes [C, X, W, Y].
                    textViews.add(textViews.size() - 1, textView);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                    if (m == currentCommonIndex - 1) {
                        layoutParams.addRule(RelativeLayout.ABOVE, commonTextView.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, commonTextView.getId());
                    } else {
                        TextView preTextView = mapTv.get("line_" + i + "_" + (m + 1));
                        layoutParams.addRule(RelativeLayout.ABOVE, preTextView.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, preTextView.getId());
                    }
                    layoutParams.bottomMargin = DeviceUtils.INSTANCE.dp2px(requireContext(), 3);
                    textView.setLayoutParams(layoutParams);
                    mapTv.put("line_" + i + "_" + m, textView);
                }
            }
            // Lines are stored by index so that onAnswerIndex and onIdiomComplete can address
            // them.
            map.put(i, textViews);
        }
        // Answer tiles get ids from 10000 upward, are 50 dp square and sit 12 dp apart in the
        // answer row.
        for (int i = 0; i < pinyinList.size(); i++) {
            TextView textView = drawAnswerTextView(i, pinyinList.get(i), i + 10000);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            layoutParams.leftMargin = DeviceUtils.INSTANCE.dp2px(requireContext(), 12);
            textView.setLayoutParams(layoutParams);
        }

        // A line with no empty cell after blanking is shown as already complete, with a white
        // letter on the complete background.
        Collection<List<TextView>> values = map.values();
        for (List<TextView> textViews : values) {
            boolean flag = true;
            for (TextView textView : textViews) {
                String s = textView.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                for (TextView textView : textViews) {
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_idiom_complete));
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    @Override
    public void loadIdiomFailed() {

    }

    @Override
    public void onIdiomComplete(List<Integer> integerList, List<String> answerStringList) {
        // Releases the tap guard that the answer branch of onClick set.
        isDealClick = false;
        for (Integer integer : integerList) {
            List<TextView> tvList = map.get(integer);
            boolean isComplete = true;
            for (TextView textView : tvList) {
                String s = textView.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    isComplete = false;
                    break;
                }
            }
            if (isComplete) {
                for (int i = 0; i < tvList.size(); i++) {
                    int finalI = i;
                    // Staggers the recolouring by 150 ms per cell, so a four-cell line turns at 0,
                    // 150, 300 and 450 ms. onDestroyView drops any of these steps still pending.
                    handler.postDelayed(() -> getActivity().runOnUiThread(() -> {
                        tvList.get(finalI).setBackground(getResources().getDrawable(R.drawable.bg_idiom_complete));
                        tvList.get(finalI).setTextColor(getResources().getColor(R.color.white));
                        // Only on the last cell of a line, and only when exactly four tag entries
                        // remain, does the level finish: a sound plays and every cell runs the
                        // scale animation.
                        if (finalI == tvList.size() - 1 && clickListenerMap.values().size() == 4) {
                            SoundPlayer.getInstance().play(getContext(), R.raw.answer_true);
                            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anims_scale);
                            for (TextView textView : mapTv.values()) {
                                textView.startAnimation(animation);
                            }
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // When the scale animation ends, the stored chapter index goes
                                    // up by one and the presenter loads again, which lands back in
                                    // loadIdiomSuccess.
                                    AppStorage.INSTANCE.setCurrentChaptersIndex(AppStorage.INSTANCE.getCurrentChaptersIndex() + 1);
                                    mPresenter.loadIdioms(requireContext());
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }), i * 150L);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap is ignored while an answer is being processed, including the callOnClick calls
        // made from code.
        if (isDealClick) return;
        String tag = (String) view.getTag();
        if (tag.startsWith("question:")) {
            TextView currentClickTv = clickListenerMap.get(tag);
            // An empty question cell becomes the new selection. A question cell that still shows
            // text, such as a red wrong answer, is cleared instead.
            if (TextUtils.isEmpty(currentClickTv.getText().toString())) {
                for (TextView textView : clickListenerMap.values()) {
                    String txTag = (String) textView.getTag();
                    if (!txTag.startsWith("question:")) continue;
                    if (textView.getBackground() != getResources().getDrawable(R.drawable.bg_idiom_complete)) {
                        textView.setBackground(getResources().getDrawable(R.mipmap.idiom_text_bg));
                        textView.setText("");
                    }
                }
                // Positioning waits 100 ms and runs on the UI thread. The display frame is fetched
                // only while its top is still 0 and is reused after that.
                handler.postDelayed(() -> getActivity().runOnUiThread(() -> {
                    if (frame.top == 0) {
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    }
                    int[] location = new int[2];
                    currentClickTv.getLocationInWindow(location);
                    flSelect.setVisibility(View.VISIBLE);
                    flSelect.setX(location[0]);
                    // The selection frame is placed at the cell's window position, shifted up by
                    // the visible frame's top offset.
                    flSelect.setY(location[1] - frame.top);
                    startAnimation(tvLight);
                    // The shake is rebuilt for each selection around the frame's new X: it moves 6
                    // px each way and returns within 100 ms. startErrorAnimation plays it.
                    errorAnimator = ObjectAnimator.ofFloat(flSelect, "translationX", location[0] - 6.0f, location[0] + 6.0f, location[0]);
                    errorAnimator.setDuration(100);
                }), 100);
                // The selection is recorded at once, before the delayed positioning runs, so an
                // answer tapped within those 100 ms already targets this cell.
                tvQuestion = currentClickTv;
                questionTag = tag;
            } else {
                currentClickTv.setBackground(getResources().getDrawable(R.mipmap.idiom_text_bg));
                currentClickTv.setTextColor(getResources().getColor(R.color.color_DE000000));
                currentClickTv.setText("");
            }
        } else if (tag.startsWith("answer:")) {
            // The guard stays set after a correct answer until onIdiomComplete clears it. Every
            // early return here resets it.
            isDealClick = true;
            TextView answerTv = clickListenerMap.get(tag);
            if(answerTv == null){
                isDealClick = false;
                return;
            }
            String answer = answerTv.getText().toString();
            if(tvQuestion == null || questionTag == null){
                isDealClick = false;
                return;
            }
            // A match means the selected tag ends with the tile text: the tag "question:X" accepts
            // the answer "X".
            if (questionTag.endsWith(answer)) {
                tvQuestion.setBackground(getResources().getDrawable(R.mipmap.idiom_text_bg));
                tvQuestion.setTextColor(getResources().getColor(R.color.color_DE000000));
                tvQuestion.setText(answer);
                // Removing both tags and the cell's listener turns the filled cell and the used
                // tile into inert views for the rest of the level.
                clickListenerMap.remove(questionTag);
                clickListenerMap.remove(tag);
                answerTv.setVisibility(View.INVISIBLE);
                tvQuestion.setOnClickListener(null);
                tvQuestion = null;
                questionTag = null;
                // The presenter is told which answer was placed. onIdiomComplete is the view
                // method that receives line indices to check.
                mPresenter.onIdiomComplete(answer);
                // Selects the first remaining question cell in HashMap order, which is
                // unspecified. The click passes the isDealClick guard only if onIdiomComplete has
                // already cleared the flag.
                if (clickListenerMap.values().size() != 0) {
                    for (TextView textView : clickListenerMap.values()) {
                        String txTag = (String) textView.getTag();
                        if (!txTag.startsWith("question:")) continue;
                        textView.callOnClick();
                        break;
                    }
                }
                // The frame is hidden now, but a selection posted by the callOnClick above shows
                // it again 100 ms later.
                flSelect.setVisibility(View.GONE);
            } else {
                // A wrong answer leaves the selection in place and keeps the tile visible, so the
                // user can tap another tile for the same cell at once.
                SoundPlayer.getInstance().play(getContext(), R.raw.answer_error);
                startErrorAnimation();
                tvQuestion.setTextColor(getResources().getColor(R.color.color_EC0000));
                tvQuestion.setText(answer);
                answerTv.setVisibility(View.VISIBLE);
                isDealClick = false;
                mistake = true;
            }
        }
    }



    /**
     * Spins the view a full turn every 2 s, until the next selection or onDestroyView cancels it.
     */
    private void startAnimation(View view) {
        if (lightAnimator != null) lightAnimator.cancel();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        lightAnimator = objectAnimator;
        objectAnimator.setDuration(2000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.start();
    }

    @Override
    public void onDestroyView() {
        // The delayed steps need the activity and these views, so they go with them.
        handler.removeCallbacksAndMessages(null);
        // The spin repeats without end, so it is cancelled along with the views it turns.
        if (lightAnimator != null) lightAnimator.cancel();
        super.onDestroyView();
    }

    /**
     * Replays the shake built at the last selection. Before any cell has been selected,
     * errorAnimator is null and nothing happens.
     */
    public void startErrorAnimation() {
        if (errorAnimator != null) errorAnimator.start();
    }

}
