/*
 * Shows a launch screen whose progress bar is driven by value animators and leads to MainActivity.
 * A first animator starts one second after creation. At 20 it pauses and shows the agreement
 * dialog, or skips the dialog if agreement was already stored. Agreeing, or a stored agreement,
 * runs goHomeActivity. That replaces the animator field with a two-second run from the current bar
 * value to 100, which opens MainActivity and finishes. Disagreeing just finishes.
 */
package com.talvora.idiom

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.talvora.idiom.dialog.StartAgreeCallback
import com.talvora.idiom.dialog.StartAgreeDialogFragment
import com.talvora.idiom.mmkv.AppStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LaunchActivity : AppCompatActivity(), StartAgreeCallback {
    /**
     * Last value applied to the bar; starting at 0 means a first frame of 0 is skipped as a
     * duplicate.
     */
    private var mAnimatorValue = 0
    var animator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        animator = ValueAnimator.ofInt(0, 100)
        animator?.addUpdateListener { animator: ValueAnimator ->
            val animatorValue = animator.animatedValue as Int
            if (animatorValue == mAnimatorValue) {
                return@addUpdateListener  // 同一帧因为精度的问题得到同一个值不做任务处理
            }
            mAnimatorValue = animatorValue
            Log.i("LaunchActivity-","mAnimatorValue->$mAnimatorValue")
            findViewById<ProgressBar>(R.id.start_pb_progress).progress =
                mAnimatorValue // 根据当前animator值进行View操作
            // Every later frame also satisfies this check, so isDealProgress makes showTerm run
            // only once.
            if (mAnimatorValue >= 20) {
                if (isDealProgress) {
                    return@addUpdateListener
                }
                showTerm()
                isDealProgress = true
            }
            if (mAnimatorValue == 100) {
                startActivity(Intent(this@LaunchActivity, MainActivity::class.java))
                finish()
            }
        }
        // 60000 / 10 gives a 6000 ms run for the full 0 to 100 range.
        animator?.duration = 60000 / 10.toLong()
        animator?.setTarget(findViewById<ProgressBar>(R.id.start_pb_progress))
        // The delay runs off the main thread, while the start is switched back to Main because
        // ValueAnimator needs a Looper thread.
        GlobalScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                animator?.start()
            }
        }
    }

    private fun showTerm() {
        // Holds the bar at its current value while the dialog is up, or until the replacement
        // animator takes over.
        animator?.pause()
        // Becomes true only through onAgree, so users who agreed earlier never see the dialog
        // again.
        if (!AppStorage.showAgreement) {
            val fragment = StartAgreeDialogFragment.newInstance()
            fragment.setStartAgreeCallback(this@LaunchActivity)
            // commitAllowingStateLoss lets the dialog be added even if the activity state has
            // already been saved.
            supportFragmentManager.beginTransaction()
                .add(fragment, "agreeDialog").commitAllowingStateLoss()
        } else {
            goHomeActivity()
        }
    }

    override fun onAgree() {
        AppStorage.showAgreement = true
        goHomeActivity()
    }

    override fun onDisagree() {
        finish()
    }

    /**
     * Set after showTerm has run once; it is never reset.
     */
    private var isDealProgress = false

    override fun onDestroy() {
        // Stops the bar, so that no dialog or main screen follows once the user has left; the null
        // also keeps the delayed start from starting it again.
        animator?.cancel()
        animator = null
        super.onDestroy()
    }

    /**
     * 隐私协议弹窗完毕；进入主页逻辑 */
    private fun goHomeActivity() {
        // Starts at -1 so the first value, whatever it is, is always applied.
        var mProgress = -1
        val progress = findViewById<ProgressBar>(R.id.start_pb_progress).progress
        // Continues from where the bar stopped: for example, a bar paused at 20 runs 20 to 100 in
        // 2000 ms.
        val animator = ValueAnimator.ofInt(progress, 100)
        // Stored in the field so that onDestroy cancels this animator rather than the paused one.
        this.animator = animator
        animator.addUpdateListener { animator: ValueAnimator ->
            val animatorValue = animator.animatedValue as Int
            if (mProgress == animatorValue) { // 同一帧因为精度的问题得到同一个值不做任务处理
                return@addUpdateListener
            }
            mProgress = animatorValue
            findViewById<ProgressBar>(R.id.start_pb_progress).progress =
                mProgress // 根据当前animator值进行View操作
            if (mProgress == 100) {
                startActivity(Intent(this@LaunchActivity, MainActivity::class.java))
                finish()
            }
        }
        animator.duration = 2000
        animator.setTarget(findViewById<ProgressBar>(R.id.start_pb_progress))
        animator.start()
    }
}
