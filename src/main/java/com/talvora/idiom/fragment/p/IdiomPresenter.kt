/*
 * Builds one round of the idiom puzzle from the local database. It takes a random idiom pair and
 * picks a character shared by both as the key. It then draws random words until the key plus four
 * distractors fill the answers, and sends them shuffled to the view. The idioms and answers stay
 * in fields for onIdiomComplete and onAnswerIndex, so loadIdioms must run first.
 */
package com.talvora.idiom.fragment.p

import android.content.Context
import android.util.Log
import com.talvora.idiom.dao.LocalDbHelper
import com.talvora.idiom.fragment.v.IdiomView
import com.talvora.idiom.mvp.BasePresenter

class IdiomPresenter(view: IdiomView) : BasePresenter<IdiomView>(view) {

    private val idioms = mutableListOf<String>()
    private val keys = mutableListOf<String>()
    private val answers = mutableListOf<String>()

    fun loadIdioms(context: Context) {
        idioms.clear()
        keys.clear()
        answers.clear()
        // An empty idiom_bank or word_bank table fails the load.
        val bank = LocalDbHelper.getInstance().queryOneRandom(context) ?: return view.loadIdiomFailed()
        Log.i("ClassRoomFragment--","first_word->"+bank.first_word);
        Log.i("ClassRoomFragment--","second_word->"+bank.second_word);
        idioms.add(bank.first_word)
        idioms.add(bank.second_word)
        //找到两个成语中的共同字
        var same = ""
        for (c in bank.first_word) {
            if (bank.second_word.contains(c)) {
                same = c.toString()
                break
            }
        }
        keys.add(same)
        answers.add(same)
        //再找四个干扰项
        var answer: String
        // A drawn word is skipped if it is already an answer or appears inside either idiom. The
        // loop ends once answers holds five entries, and a null draw aborts the load.
        while (true){
            answer = LocalDbHelper.getInstance().queryOneWordRandom(context)?.word ?: return view.loadIdiomFailed()
            Log.i("ClassRoomFragment--","answer->"+answer);
            if(!answers.contains(answer) &&
                !bank.first_word.contains(answer) &&
                !bank.second_word.contains(answer)){
                answers.add(answer)
            }
            if(answers.size>4){
                break
            }
        }
        Log.i("ClassRoomFragment--","answers->"+answers);
        // take(answers.size) keeps every shuffled entry, so only the order changes.
        val sortAnswer = answers.shuffled().take(answers.size)

        Log.i("ClassRoomFragment--","sortAnswer->"+sortAnswer);
        view.loadIdiomSuccess(idioms, keys, sortAnswer)

    }

    /**
     * If the key occurs in both idioms, index becomes [0, 1] with both idioms, in stored order.
     */
    fun onIdiomComplete(key: String) {

        var findIdioms = mutableListOf<String>()
        var index = mutableListOf<Int>()
        for (i in idioms.indices) {
            if (idioms[i].contains(key)) {
                findIdioms.add(idioms[i])
                index.add(i)
            }
        }
        view.onIdiomComplete(index, findIdioms)
    }

    /**
     * Uses the unshuffled answers list, where the key sits at index 0. Returns -1 for an unknown
     * word.
     */
    fun onAnswerIndex(answer: String): Int {
        return answers.indexOf(answer)
    }

}
