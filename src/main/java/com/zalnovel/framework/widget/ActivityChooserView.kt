/*
 * Shows apps as a grid of cells, each an icon above a two-line label, with the selected entry
 * highlighted. The grid uses 64dp columns and fits as many as the width allows. Its adapter holds
 * a list of AppChooserViewModel entries and refreshes the grid whenever that list is replaced.
 * Cells come from ActivityItemUI, are recycled by the grid, and getView fills them from each
 * entry's resolveInfo through the package manager.
 */
package com.zalnovel.framework.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnovel.apkwrap.SIO
import com.zalnovel.framework.support.appchooser.AppChooserViewModel
import com.zalnovel.framework.views.BLUE_60
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ActivityChooserView(context: Context) : GridView(context) {
    init {
        numColumns = GridView.AUTO_FIT
        columnWidth = context.dip(64)
        adapter = ActivityChooserAdapter()
    }

    class ActivityChooserAdapter : BaseAdapter() {
        /**
         * Only assigning a new list triggers notifyDataSetChanged, so callers change the grid by
         * replacing apps.
         */
        var apps: List<AppChooserViewModel> = listOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled cell keeps its old icon, label and background, so each is overwritten
            // below.
            val view = if (convertView != null)
                convertView
            else
                ActivityItemUI().createView(AnkoContext.create(parent.context))

            val packageManager = view.context.packageManager
            // These ids must match those given in ActivityItemUI, or findViewById returns null and
            // the cast throws.
            val imageView = view.findViewById(SIO.id.content) as ImageView
            val textView = view.findViewById(SIO.id.title) as TextView

            with(getItem(position) as AppChooserViewModel) {
                imageView.setImageDrawable(resolveInfo.loadIcon(packageManager))
                textView.text = resolveInfo.loadLabel(packageManager)

                if (selected)
                    view.setBackgroundColor(BLUE_60)
                else
                    view.background = null
            }

            return view
        }

        override fun getItem(position: Int): Any = apps[position]

        /**
         * The position doubles as the id, so ids do not follow an entry when the list changes.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getCount(): Int = apps.size
    }

    class ActivityItemUI : AnkoComponent<Context> {
        override fun createView(ui: AnkoContext<Context>) = with(ui) {
            linearLayout {
                // The 64dp width matches the grid's columnWidth.
                layoutParams = LinearLayout.LayoutParams(dip(64), wrapContent)

                orientation = LinearLayout.VERTICAL

                imageView {
                    id = SIO.id.content
                    scaleType = ImageView.ScaleType.FIT_XY
                }.lparams {
                    gravity = Gravity.CENTER
                    width = dip(32)
                    height = dip(32)
                }

                textView {
                    id = SIO.id.title
                    textColor = Color.BLACK
                    // Reserving two lines keeps cells the same height even for short labels.
                    lines = 2
                    maxLines = 2
                    textSize = 8f
                    gravity = Gravity.CENTER
                }.lparams {
                    gravity = Gravity.CENTER
                    width = matchParent
                    height = wrapContent
                }
            }
        }
    }
}
