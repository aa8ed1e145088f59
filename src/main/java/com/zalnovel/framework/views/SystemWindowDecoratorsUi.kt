/*
 * Builds, with Anko DSL calls, the view tree that decorates a floating Window: an outer padded
 * frame, an inner frame with elevation and a background, a content area holding a title bar and a
 * body, and eight thin drag strips around its edges. createView only builds and configures views
 * and sets no listeners, so other code must find these views by their SIO ids or tags. Inside the
 * content RelativeLayout, positions come from id rules: the title bar sits left of a hidden line
 * view, and the body sits below the title bar. Most sizes come from dimension resources loaded
 * through ZalnovelAssetLoader, while the strip geometry is fixed in dp.
 */
package com.zalnovel.framework.views

import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.zalnovel.apkwrap.SIO
import com.zalnovel.apkwrap.ZalnovelAssetLoader
import com.zalnovel.framework.ui.DragType
import com.zalnovel.framework.ui.Window
import com.zalnovel.framework.util.ResourceUtil

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.gravity
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class SystemWindowDecoratorsUi : AnkoComponent<Window> {
    override fun createView(ui: AnkoContext<Window>) = with(ui) {
        frameLayout {
            // With clipToPadding off, anything the inner frame draws past its own bounds, such as
            // its elevation shadow, is not cut off at the padding edge this frame reserves.
            clipToPadding = false
            padding = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.frame_window_padding)
            frameLayout {
                id = SIO.id.frame_window

                // 设置window的elevation
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // View.elevation only exists from API 21, so older devices skip this and show
                    // no shadow from it.
                    elevation = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.elevation).toFloat()
                }
                // dip converts dp to pixels for the current density; for example, 3dp at density
                // 2.0 becomes 6, passed here as 6f.
                backgroundCompat(cornerDrawable(dip(3).toFloat()))

                relativeLayout {
                    id = SIO.id.content
                    // Title bar row, from left to right: title text, a stretching header slot,
                    // then the minimize, maximize and close buttons.
                    linearLayout {
                        id = SIO.id.titlebar
                        gravity = Gravity.CENTER_VERTICAL
                        backgroundResource = android.R.color.transparent

                        textView {
                            id = SIO.id.title
                            // maxLines = 1 keeps a long title from growing the bar's height; the
                            // text is cut instead.
                            maxLines = 1
                            bottomPadding = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_app_title_padding_bottom)
                            text = ZalnovelAssetLoader.getString(context, SIO.string.title)
                            textColor = SECONDARY_TEXT
                            textSize = 3f
                            gravity = Gravity.CENTER_HORIZONTAL
                        }.lparams(width = wrapContent, height = matchParent) {
                            leftMargin =ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_app_title_margin_left)
                        }

                        frameLayout() {
                            id = SIO.id.header
                            backgroundColor = ResourceUtil.getColor(context, android.R.color.transparent);
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // A width of 0 with weight 1 makes this slot take whatever width the
                            // LinearLayout has left after its other children. For example, a 300px
                            // bar with a 100px title and three 40px buttons leaves 80px, less this
                            // slot's right margin.
                            width = dip(0)
                            height = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_app_icon_height)
                            rightMargin = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_app_header_margin_right)
                            weight = 1f
                        }

                        // Unlike maximize and close, this button takes separate top and bottom
                        // paddings and bottom gravity, so its icon can sit lower in the bar than
                        // theirs.
                        imageView(ZalnovelAssetLoader.getDrawable(context, SIO.drawable.minimize_app_icon)) {
                            id = SIO.id.minimize
                            contentDescription = ZalnovelAssetLoader.getString(context, SIO.string.hide)
                            topPadding = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_min_button_padding_top)
                            bottomPadding = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_min_button_padding_bottom)
                            horizontalPadding = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_top_button_padding_horizontal)
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }.lparams(width = wrapContent, height = wrapContent) {
                            gravity = Gravity.BOTTOM
                            // All three buttons share this fixed width and fill the bar's height,
                            // so FIT_CENTER scales each icon into the same box less its padding.
                            width = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_top_button_width)
                            height = matchParent
                        }

                        imageView(ZalnovelAssetLoader.getDrawable(context, SIO.drawable.maximize_app_icon)) {
                            id = SIO.id.maximize
                            contentDescription = ZalnovelAssetLoader.getString(context, SIO.string.maximize)
                            verticalPadding = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_top_button_padding_vertical)
                            horizontalPadding = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_top_button_padding_horizontal)
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }.lparams(width = wrapContent, height = wrapContent) {
                            gravity = Gravity.CENTER
                            width = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_top_button_width)
                            height = matchParent
                        }

                        imageView(ZalnovelAssetLoader.getDrawable(context, SIO.drawable.exit_icon)) {
                            id = SIO.id.close
                            contentDescription = ZalnovelAssetLoader.getString(context, SIO.string.close)
                            verticalPadding = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_top_button_padding_vertical)
                            horizontalPadding = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_top_button_padding_horizontal)
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }.lparams(width = wrapContent, height = wrapContent) {
                            gravity = Gravity.CENTER
                            width = ZalnovelAssetLoader.getDimensionPixelSize(context, SIO.dimen.window_top_button_width)
                            height = matchParent
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        backgroundColor = ResourceUtil.getColor(context, android.R.color.transparent)
                        width = matchParent
                        height = wrapContent
                        // The bar ends at the left edge of the line view, so giving the line a
                        // visible width would narrow the title bar from the right.
                        addRule(RelativeLayout.LEFT_OF, SIO.id.line)
                    }

                    verticalLayout {
                        id = SIO.id.line
                        // Starts GONE and is never shown in this method; its rules pin it to the
                        // top right above the body.
                        visibility = View.GONE
                        backgroundColor = SECONDARY_TEXT
                    }.lparams(width = wrapContent, height = wrapContent) {
                        addRule(RelativeLayout.ABOVE, SIO.id.body)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }

                    frameLayout {
                        id = SIO.id.body
                        backgroundColor = ResourceUtil.getColor(context, android.R.color.transparent);
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER
                        width = matchParent
                        height = matchParent
                        // The body fills the rest of the content area below the title bar,
                        // whatever height the bar ends up with.
                        addRule(RelativeLayout.BELOW, SIO.id.titlebar)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    // The content is inset 2dp inside the window frame, while the drag strips
                    // below are 4dp thick, so each strip also covers a 2dp band along the
                    // content's edge.
                    margin = dip(2)
                    width = matchParent
                    height = matchParent
                }

                // 左侧的拖拽边界，用于拉伸window大小
                view {
                    id = SIO.id.left_drag_border
                    // The DragType in the tag is, beside the id, the only thing that tells these
                    // otherwise identical, empty strips apart.
                    tag = DragType.LEFT
                }.lparams(width = wrapContent, height = wrapContent) {
                    // The 4dp top and bottom margins leave the corner squares to the corner
                    // strips, so the side strip and a corner strip do not overlap.
                    topMargin = dip(4)
                    bottomMargin = dip(4)
                    width = dip(4)
                    height = matchParent
                    gravity = Gravity.START
                }

                // 左上角的拖拽边界，用于拉伸window大小
                view {
                    id = SIO.id.left_top_drag_border
                    tag = DragType.TOPLEFT
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Each corner strip is a 4dp square, matching the edge strips' thickness and
                    // the margins they leave free.
                    width = dip(4)
                    height = dip(4)
                    gravity = Gravity.START or Gravity.TOP
                }

                // 上部的拖拽边界，用于拉伸window大小
                view {
                    id = SIO.id.top_drag_border
                    tag = DragType.TOP
                }.lparams(width = wrapContent, height = wrapContent) {
                    // The left and right margins stop the top strip where the 4dp corner squares
                    // begin.
                    leftMargin = dip(4)
                    rightMargin = dip(4)
                    width = matchParent
                    height = dip(4)
                    gravity = Gravity.TOP
                }

                // 右上角的拖拽边界，用于拉伸window大小
                view {
                    id = SIO.id.right_top_drag_border
                    tag = DragType.TOPRIGHT
                }.lparams(width = wrapContent, height = wrapContent) {
                    width = dip(4)
                    height = dip(4)
                    gravity = Gravity.END or Gravity.TOP
                }

                // 右侧的拖拽边界，用于拉伸window大小
                view {
                    id = SIO.id.right_drag_border
                    tag = DragType.RIGHT
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Like the left edge, the right strip keeps 4dp clear at both ends for the
                    // corner squares.
                    topMargin = dip(4)
                    bottomMargin = dip(4)
                    width = dip(4)
                    height = matchParent
                    gravity = Gravity.END
                }

                // 下部的拖拽边界，用于拉伸window大小
                view {
                    id = SIO.id.bottom_drag_border
                    tag = DragType.BOTTOM
                }.lparams(width = wrapContent, height = wrapContent) {
                    // The bottom strip mirrors the top one and stops 4dp short of each side for
                    // the corner squares.
                    leftMargin = dip(4)
                    rightMargin = dip(4)
                    width = matchParent
                    height = dip(4)
                    gravity = Gravity.BOTTOM
                }

                // 左下角的拖拽边界，用于拉伸window大小
                view {
                    id = SIO.id.left_bottom_drag_border
                    tag = DragType.BOTTOMLEFT
                }.lparams(width = wrapContent, height = wrapContent) {
                    width = dip(4)
                    height = dip(4)
                    gravity = Gravity.START or Gravity.BOTTOM
                }

                // 右下角的拖拽边界，用于拉伸window大小
                view {
                    id = SIO.id.right_bottom_drag_border
                    tag = DragType.BOTTOMRIGHT
                }.lparams(width = wrapContent, height = wrapContent) {
                    // This is the last of the eight strips. Together they form a 4dp ring around
                    // the window frame, with four edges and four corners that do not overlap.
                    width = dip(4)
                    height = dip(4)
                    gravity = Gravity.END or Gravity.BOTTOM
                }
            }
        }
    }
}
