/*
 * A title bar built in code. The constructors read an optional left drawable, right drawable,
 * background color, title color and title text from XML attributes. They then reserve horizontal
 * padding and place the icon ImageViews inside that padding with negative margins, while a
 * centred, bold, single-line title fills the space between. Attributes must be read before the
 * padding is computed, because icon presence depends only on whether each drawable is non-null.
 * Both ImageViews are always created and exposed, but each is attached only when its drawable
 * exists.
 */
package com.alralin.nounsdk.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.monitor.DisplayUtils

/**
 * 通用 Title Layout
 *   - 支持左右功能图标
 *   - 支持标题及标题样式
 */
class CommonTitleLayout : RelativeLayout {

    companion object

    /**
     * Each spacing value goes through DisplayUtils.toPx once, when the view is constructed; the
     * worked numbers below use the unconverted values.
     */
    private var leftPadding = DisplayUtils.toPx(16f)
    private var iconGap = DisplayUtils.toPx(8f)
    private var rightPadding = DisplayUtils.toPx(16f)
    private var horizontalPadding = DisplayUtils.toPx(16f)

    private var iconSize = DisplayUtils.toPx(24f)
    private var iconInnerPadding = DisplayUtils.toPx(10f)

    /**
     * Computed in initView; the icons sit inside this padding and the title sits between the two
     * sides.
     */
    private var paddingLeftTotal = 0
    private var paddingRightTotal = 0

    /**
     * Derived from the drawables, so these flags only hold real values after readAttributes has
     * run.
     */
    private val hasLeftIcon: Boolean
        get() = leftDrawable != null
    private val hasRightIcon: Boolean
        get() = rightDrawable != null
    private var leftDrawable: Drawable? = null
    private var rightDrawable: Drawable? = null

    private lateinit var mLeftIV: ImageView
    private lateinit var mRightIV: ImageView
    private lateinit var mTitleTV: TextView

    /**
     * An icon view is returned even when it was never added to the layout because its drawable is
     * missing.
     */
    val leftImageView: ImageView
        get() = mLeftIV
    val rightImageView: ImageView
        get() = mRightIV
    val titleTextView: TextView
        get() = mTitleTV

    private var backgroundColor = Color.TRANSPARENT
    private var titleColor = Color.WHITE
    private var titleText: String? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // If an attribute is not set, the defaults apply: no drawables, a transparent background,
        // a white title and null text.
        val styleable =
            context.obtainStyledAttributes(attrs, R.styleable.CommonTitleLayout)
        leftDrawable = styleable.getDrawable(R.styleable.CommonTitleLayout_noun_left_drawable)
        rightDrawable = styleable.getDrawable(R.styleable.CommonTitleLayout_noun_right_drawable)
        backgroundColor = styleable.getColor(R.styleable.CommonTitleLayout_noun_bg_color, Color.TRANSPARENT)
        titleColor = styleable.getColor(R.styleable.CommonTitleLayout_noun_title_color, Color.WHITE)
        titleText = styleable.getString(R.styleable.CommonTitleLayout_noun_title_text)

        // The TypedArray is recycled as soon as every value has been copied into fields; nothing
        // reads from it afterwards.
        styleable.recycle()
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        readAttributes(context, attrs)

        // The icons are laid out in the padding area through negative margins, so children must be
        // allowed to draw outside the padded box.
        clipToPadding = false
        clipChildren = false

        // With a left icon the left padding is 16+24+8 = 48, otherwise 16. With a right icon the
        // right padding is 24+16+16 = 56, otherwise 16.
        paddingLeftTotal = if (hasLeftIcon) leftPadding + iconSize + iconGap else horizontalPadding
        paddingRightTotal = (if (hasRightIcon) iconSize + rightPadding else 0) + horizontalPadding
        setPadding(paddingLeftTotal, 0, paddingRightTotal, 0)

        mLeftIV = ImageView(context).apply {
            id = R.id.noun_common_title_iv_left_icon
            // A width of 24+10+8 = 42 and a margin of -42 place the view from 6 to 48. The
            // drawable therefore starts at 6+10 = 16, and the 8 of right padding forms the gap
            // before the content.
            val width = iconSize + iconInnerPadding + iconGap
            val height = iconSize + 2 * iconInnerPadding
            layoutParams = RelativeLayout.LayoutParams(width, height).apply {
                addRule(ALIGN_PARENT_LEFT)
                addRule(CENTER_VERTICAL)
                leftMargin = -(iconSize + iconGap + iconInnerPadding)
            }
            setPadding(iconInnerPadding, iconInnerPadding, iconGap, iconInnerPadding)
        }

        mRightIV = ImageView(context).apply {
            id = R.id.noun_common_title_iv_right_icon
            // A width of 44 and a margin of -50 place the view from 50 to 6 short of the right
            // edge. The drawable therefore spans from 40 to 16 short of that edge.
            val width = iconSize + 2 * iconInnerPadding
            val height = iconSize + 2 * iconInnerPadding
            layoutParams = RelativeLayout.LayoutParams(width, height).apply {
                addRule(ALIGN_PARENT_RIGHT)
                addRule(CENTER_VERTICAL)
                rightMargin = -(rightPadding + iconSize + iconInnerPadding)
            }
            setPadding(iconInnerPadding, iconInnerPadding, iconInnerPadding, iconInnerPadding)
        }

        mTitleTV = TextView(context).apply {
            id = R.id.noun_common_title_tv_title
            // A null title becomes empty text, and a long title stays on one line with a trailing
            // ellipsis.
            text = titleText ?: ""
            setTextSize(18f)
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            textAlignment = TEXT_ALIGNMENT_CENTER
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(titleColor)
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The title is centred within the padded area, keeping 8 more on each side.
                addRule(CENTER_IN_PARENT)
                leftMargin = DisplayUtils.toPx(8f)
                rightMargin = DisplayUtils.toPx(8f)
            }
        }

        if (hasLeftIcon) {
            addView(mLeftIV)
        }

        if (hasRightIcon) {
            addView(mRightIV)
        }

        addView(mTitleTV)

        applyAttributes()
    }

    private fun applyAttributes() {
        // Drawables are also set on icon views that were never added, and the title color set here
        // repeats the value applied at construction.
        setBackgroundColor(backgroundColor)
        mLeftIV.setImageDrawable(leftDrawable)
        mRightIV.setImageDrawable(rightDrawable)
        mTitleTV.setTextColor(titleColor)
    }

}
