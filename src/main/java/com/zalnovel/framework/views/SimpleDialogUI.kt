/*
 * Builds a 360dp-wide dialog view with Anko: a frame holding a padded RelativeLayout and a thin
 * progress bar. The title, body, a gap and a button row are chained by ids, so each view's rules
 * name the view above or beside it. The style lambdas are applied to each text view after its
 * layout params. The constructor flags decide which optional parts show, and clicks only forward
 * to the optional listeners, so nothing here closes the dialog.
 */
package com.zalnovel.framework.views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.zalnovel.apkwrap.SIO
import com.zalnovel.apkwrap.ZalnovelAssetLoader

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalProgressBar
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class SimpleDialogUI(private val title: String,
                     private val body: String,
                     private val hasCancel: Boolean,
                     private val hasProgress: Boolean,
                     private val cancelListener: SimpleDialog.OnCancelListener?,
                     private val okListener: SimpleDialog.OnOkListener?) : AnkoComponent<Context> {
    override fun createView(ui: AnkoContext<Context>): FrameLayout = with(ui) {
        frameLayout {
            // dip converts 360dp to pixels, so at density 2 the frame is 720px wide; the height
            // follows the content.
            layoutParams = FrameLayout.LayoutParams(dip(360), wrapContent)
            clipToPadding = false

            backgroundCompat(cornerDrawable(dip(2).toFloat()))

            relativeLayout {
                padding = dip(16)

                textView(title) {
                    id = SIO.id.dialog_title
                    // An empty title is GONE, and RelativeLayout skips a gone anchor, so the body
                    // then rises to the top.
                    visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
                }.lparams(width = wrapContent, height = wrapContent) {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }.applyRecursively(dialogPrimary())

                textView(body) {
                    id = SIO.id.dialog_body
                }.lparams(width = wrapContent, height = wrapContent) {
                    addRule(RelativeLayout.BELOW, SIO.id.dialog_title)
                }.applyRecursively(dialogSecondary())

                space {
                    id = SIO.id.dialog_space
                }.lparams(width = wrapContent, height = wrapContent) {
                    below(SIO.id.dialog_body)
                    // Overrides the wrapContent height given to lparams, leaving a fixed 30dp gap
                    // before the buttons.
                    height = dip(30)
                }

                textView {
                    id = SIO.id.dialog_btn_cancel
                    text = ZalnovelAssetLoader.getString(context, SIO.string.cancel)

                    // INVISIBLE rather than GONE: the hidden button takes no clicks, but its view
                    // stays in the layout.
                    visibility = if (hasCancel) View.VISIBLE else View.INVISIBLE

                    gravity = Gravity.CENTER

                    setOnClickListener { cancelListener?.onCancelClick() }
                }.lparams(width = wrapContent, height = wrapContent) {
                    below(SIO.id.dialog_space)
                    // Cancel is placed to the start of OK, and OK is pinned to the parent's end,
                    // so in left-to-right layouts the pair sits at the right.
                    addRule(RelativeLayout.START_OF, SIO.id.dialog_btn_ok)
                    topMargin = dip(6)
                }.applyRecursively(dialogSecondaryButton(ui))

                textView {
                    id = SIO.id.dialog_btn_ok
                    text = ZalnovelAssetLoader.getString(context, SIO.string.okay)

                    gravity = Gravity.CENTER

                    setOnClickListener { okListener?.onOkClick() }
                }.lparams(width = wrapContent, height = wrapContent) {
                    below(SIO.id.dialog_space)
                    alignParentEnd()
                    // marginStart exists only from API 17; older versions fall back to a left
                    // margin.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        marginStart = dip(6)
                    } else {
                        leftMargin = dip(6)
                    }
                    topMargin = dip(6)
                }.applyRecursively(dialogPrimaryButton(ui))
            }

            horizontalProgressBar {
                id = SIO.id.dialog_progress

                progress = 0
                max = 100

                // set progress bar color
                (progressDrawable as LayerDrawable?)?.let { layers ->
                    layers.getDrawable(0)?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                    // Tints the first and third layers. In the platform's horizontal style these
                    // are the track and the filled progress, so layer 1 keeps its default look.
                    layers.getDrawable(2)?.setColorFilter(ZALNOVEL_BLUE, PorterDuff.Mode.SRC_IN)
                }

                visibility = if (hasProgress) View.VISIBLE else View.GONE
            }.lparams(width = wrapContent, height = wrapContent) {
                // Overrides the wrapContent width so the bar spans the frame. With no gravity set,
                // the 5dp bar sits at the frame's top, drawn over the padded content.
                width = matchParent
                height = dip(5)
            }
        }
    }
}
