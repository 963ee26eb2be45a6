/*
 * Shows a button that counts down after an SMS code is requested. start() saves the current text,
 * disables the button, swaps in the clicked background and runs a CountDownTimer. cancel() undoes
 * all of that, and the timer's own finish calls it too. The timer field is the only marker of a
 * running countdown.
 */
package com.bridaro.businesstreasure.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bridaro.businesstreasure.R

/**
 * SMS code button: start() disables it and counts down once a second, showing countdownText with
 * the seconds left; at the end, or on cancel(), its text, background and enabled state come back.
 */
class VerifyCodeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Taken at construction, before any start(), so cancel() always puts back the XML background
     * and never a clicked one.
     */
    private val normalBackground = background
    private val clickedBackground: Drawable?
    private val countdownText: String
    private val countdownTime: Int
    private var originalText: CharSequence? = null
    private var timer: CountDownTimer? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeButton)
        clickedBackground = ta.getDrawable(R.styleable.VerifyCodeButton_clickedBackground)
        countdownText = ta.getString(R.styleable.VerifyCodeButton_countdownText) ?: "%d秒后重发"
        // Seconds; 60 when the attribute is absent.
        countdownTime = ta.getInt(R.styleable.VerifyCodeButton_countdownTime, 60)
        ta.recycle()
    }

    fun start() {
        // A second start() during a countdown is ignored, so originalText is never overwritten
        // with countdown text.
        if (timer != null) return
        originalText = text
        isEnabled = false
        clickedBackground?.let { background = it }
        timer = object : CountDownTimer(countdownTime * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 59 400 ms left gives (59 400 + 999) / 1000 = 60, so the first tick
                // shows the full time rather than one less.
                text = String.format(countdownText, (millisUntilFinished + 999) / 1000)
            }

            // Routes the natural end through cancel(); timer is still non-null here, so the
            // restore runs.
            override fun onFinish() = this@VerifyCodeButton.cancel()
        }.start()
    }

    fun cancel() {
        // CountDownTimer.cancel() returns Unit, never null, so this returns only when no countdown
        // is running.
        timer?.cancel() ?: return
        timer = null
        text = originalText
        background = normalBackground
        isEnabled = true
    }
}
