package com.talvora.idiom.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.talvora.idiom.R
import com.talvora.idiom.mvp.BaseActivity
import com.talvora.idiom.utils.ColorUtil

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FeedBackActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the picked image URIs in the order they were added; index 0, 1 and 2 map to image
     * slots 1, 2 and 3, and both the slot views and the delete buttons find their entry through
     * the same index.
     */
    private val selectedPics = ArrayList<Uri>()
    /**
     * Cleared when the picker opens and set back one second later, so repeated taps on the add
     * button within that second start no second picker.
     */
    private var isSelectable = true
    /**
     * Request code that onActivityResult matches to recognise results from the image picker.
     */
    private val SELECT_LOCAL_IMAGE = 100
    /**
     * Ids of the three category icons; only one of them shows the selected icon at a time.
     */
    private val selectViewList = listOf(
        R.id.btn_select_func,
        R.id.btn_select_advice,
        R.id.btn_select_other
    )

    override fun layoutResourceId(): Int {
        return R.layout.activity_feed_back
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Wires every clickable view to onClick and tags each image slot and its delete button with
     * the same zero-based index.
     */
    private fun initView() {
        findViewById<ImageView>(R.id.btn_select_func).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_select_advice).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_select_other).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.view_big_img).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_content_1).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_delete_pic_1).setOnClickListener(this)
        // The tag is what onClick reads back, with toString().toInt(), to index selectedPics for
        // this slot.
        findViewById<ImageView>(R.id.img_content_1).tag = 0
        findViewById<ImageView>(R.id.btn_delete_pic_1).tag = 0
        findViewById<ImageView>(R.id.img_content_2).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_delete_pic_2).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_content_2).tag = 1
        findViewById<ImageView>(R.id.btn_delete_pic_2).tag = 1
        findViewById<ImageView>(R.id.img_content_3).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_delete_pic_3).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_content_3).tag = 2
        findViewById<ImageView>(R.id.btn_delete_pic_3).tag = 2
        findViewById<TextView>(R.id.btn_submit).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_select_pic).setOnClickListener(this)
        // Updates the length counter and the colours of the counter and the submit button as the
        // user types.
        findViewById<EditText>(R.id.edit_feedback).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Counting the trimmed text means leading and trailing spaces are ignored,
                // matching the check in submitOpinions. For example, "  hello  " counts as 5 and
                // shows "5/200".
                val content = editable.toString().trim()
                val length = content.length
                findViewById<TextView>(R.id.tv_edit_length).text = "$length/200"
                when {
                    // Over 200 characters the counter turns red and the submit text turns grey.
                    length > 200 ->{
                        findViewById<TextView>(R.id.btn_submit).setTextColor(ColorUtil.getColor(this@FeedBackActivity ,R.color.color_999999))
                        findViewById<TextView>(R.id.tv_edit_length).setTextColor(ColorUtil.getColor(this@FeedBackActivity ,R.color.color_cf4a2f))

                    }
                    // Under 10 characters, including empty input, both stay grey. The submit text
                    // turns white only for lengths 10 to 200 inclusive.
                    length < 10 ->{
                        findViewById<TextView>(R.id.btn_submit).setTextColor(ColorUtil.getColor(this@FeedBackActivity ,R.color.color_999999))
                        findViewById<TextView>(R.id.tv_edit_length).setTextColor(ColorUtil.getColor(this@FeedBackActivity ,R.color.color_999999))

                    }
                    else ->{
                        findViewById<TextView>(R.id.btn_submit).setTextColor(ColorUtil.getColor(this@FeedBackActivity ,R.color.white))
                        findViewById<TextView>(R.id.tv_edit_length).setTextColor(ColorUtil.getColor(this@FeedBackActivity ,R.color.color_999999))
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back ->
                onBackPressed()

            R.id.btn_submit -> {
                // 提交反馈
                submitOpinions()
            }

            R.id.btn_select_pic -> {
                // 选择图片
                selectLocalPic()
            }

            // Opens the full-screen preview for the image whose slot was tapped.
            R.id.img_content_1,R.id.img_content_2,R.id.img_content_3 -> {
                // 查看大图
                val position = v!!.tag.toString().toInt()
                showBigImage(selectedPics[position])
            }

            // Removes the picked image at the slot's index. Later images shift down one place, so
            // the redraw below moves them into earlier slots.
            R.id.btn_delete_pic_1,R.id.btn_delete_pic_2,R.id.btn_delete_pic_3 -> {
                // 删除图片
                val position = v!!.tag.toString().toInt()
                selectedPics.removeAt(position)
                // For example, with [a, b, c] picked, deleting slot 2 (tag 1) leaves [a, c]. Slot
                // 1 shows a, slot 2 shows c, slot 3 is hidden and the add button shows again.
                showSelectedPics()
            }

            // The preview covers the screen, so a tap anywhere on it closes it.
            R.id.view_big_img -> {
                // 隐藏大图
                findViewById<ConstraintLayout>(R.id.view_big_img).visibility = View.GONE
            }

            R.id.btn_select_func, R.id.btn_select_advice, R.id.btn_select_other -> {
                // 选中单选框
                for (itemId in selectViewList) {
                    // The clicked icon gets the selected image and every other id in the list gets
                    // the unselected one, so the three behave like a single choice group.
                    if (v!!.id == itemId) {
                        findViewById<ImageView>(itemId).setImageResource(R.mipmap.icon_selected)
                    } else {
                        findViewById<ImageView>(itemId).setImageResource(R.mipmap.icon_unselect)
                    }
                }
            }
        }
    }

    /**
     * 选择本地图片
     */
    private fun selectLocalPic() {
        // Ignores taps that come while the one-second block from an earlier tap is still running.
        if (!isSelectable) return
        isSelectable = false
        // Resets the flag after one second, off the main thread, without waiting for the picker to
        // return.
        GlobalScope.launch(Dispatchers.IO) {
            delay(1000)
            isSelectable = true
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, SELECT_LOCAL_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Other request codes and cancelled picks fall through and change nothing.
            requestCode == SELECT_LOCAL_IMAGE && resultCode == RESULT_OK -> {
                // A result with no data or no URI is ignored. Otherwise the URI is added to the
                // end of the list and the slots are redrawn.
                data?.data?.let {
                    selectedPics.add(it)
                    showSelectedPics()
                }
            }
        }
    }

    /**
     * 显示选择的图片
     */
    private fun showSelectedPics() {
        // Shows one slot per picked image and loads the URIs into slots in list order. A size
        // above 3 matches no branch and leaves the views as they are.
        when (selectedPics.size) {
            0 -> {
                findViewById<ConstraintLayout>(R.id.layout_img_1).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layout_img_2).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layout_img_3).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_select_pic).visibility = View.VISIBLE
            }

            1 -> {
                findViewById<ConstraintLayout>(R.id.layout_img_1).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_img_2).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layout_img_3).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_select_pic).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_content_1).setImageURI(selectedPics[0])
            }

            2 -> {
                findViewById<ConstraintLayout>(R.id.layout_img_1).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_img_2).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_img_3).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_select_pic).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_content_1).setImageURI(selectedPics[0])
                findViewById<ImageView>(R.id.img_content_2).setImageURI(selectedPics[1])
            }

            3 -> {
                findViewById<ConstraintLayout>(R.id.layout_img_1).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_img_2).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_img_3).visibility = View.VISIBLE
                // With all three slots filled the add button is hidden, so no new pick can start
                // until an image is deleted.
                findViewById<ImageView>(R.id.btn_select_pic).visibility = View.GONE
                findViewById<ImageView>(R.id.img_content_1).setImageURI(selectedPics[0])
                findViewById<ImageView>(R.id.img_content_2).setImageURI(selectedPics[1])
                findViewById<ImageView>(R.id.img_content_3).setImageURI(selectedPics[2])
            }
        }
    }

    /**
     * 查看大图
     */
    private fun showBigImage(imageUri: Uri) {
        // Shows the overlay and loads the chosen URI into the large image view.
        findViewById<ConstraintLayout>(R.id.view_big_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_big).setImageURI(imageUri)
    }

    /**
     * 提交意见
     */
    private fun submitOpinions() {
        // Uses the same trimmed length as the live counter, so the message shown here matches the
        // counter colours.
        val content = findViewById<EditText>(R.id.edit_feedback).text.toString().trim()
        val length = content.length
        when {
            // Checked first because empty text would also match the too-short case below; this
            // order gives empty input its own message.
            content.isEmpty() -> {
                Toasty.normal(this, R.string.empty_feedback_hint).show()
            }
            // For example, 201 trimmed characters gives the too-long message, and 5 gives the
            // too-short one.
            length > 200 -> {
                Toasty.normal(this, R.string.input_content_too_long).show()
            }
            length < 10 -> {
                Toasty.normal(this, R.string.input_content_too_short).show()
            }
            else -> {
                // Only text of 10 to 200 trimmed characters reaches the success message.
                Toasty.normal(this, R.string.feedback_success_hint).show()
            }
        }
    }
}
