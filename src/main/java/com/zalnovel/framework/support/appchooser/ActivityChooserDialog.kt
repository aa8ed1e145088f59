/*
 * Shows a dialog listing the apps that can handle the intent carried in the launching intent's
 * EXTRA_INTENT extra, and forwards item picks and the "just once" and "always" buttons to a
 * ChooserTargetPresenter. onCreate runs contract.inject() and builds the presenter, then assembles
 * the view tree from two Anko components and wires the listeners. Last, it asks the presenter to
 * query handling apps. The presenter answers through the ChooserTargetScreen callbacks:
 * updateHandlingApps fills the adapter, hideFooter hides both buttons, and exit dismisses the
 * dialog and tells the contract. Injection must come before presenter creation, and setContentView
 * must come before the button lookups.
 */
package com.zalnovel.framework.support.appchooser

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.zalnovel.apkwrap.SIO
import com.zalnovel.apkwrap.ZalnovelAssetLoader
import com.zalnovel.framework.model.ActivityChooseRepository
import com.zalnovel.framework.model.ApplicationMetadataRepository
import com.zalnovel.framework.views.backgroundCompat
import com.zalnovel.framework.views.cornerDrawable
import com.zalnovel.framework.views.dialogPrimary
import com.zalnovel.framework.views.dialogPrimaryButton
import com.zalnovel.framework.views.dialogSecondary
import com.zalnovel.framework.views.dialogSecondaryButton
import com.zalnovel.framework.widget.ActivityChooserView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Acts as the presenter's screen; contract supplies dependency injection before the presenter
 * exists and is told when the dialog closes.
 */
class ActivityChooserDialog(context: Context,
                            private val intent: Intent,
                            private val contract: ServiceContract) : AlertDialog(context), ChooserTargetScreen {

    private lateinit var presenter: ChooserTargetPresenter
    /**
     * These lateinit repositories and the delegate are read in setupPresenter right after
     * contract.inject(), so that call is expected to assign them; reading one still unassigned
     * throws.
     */
    lateinit var repository: ActivityChooseRepository
    lateinit var metaDataRepository: ApplicationMetadataRepository
    lateinit var appLaunchDelegate: AppLaunchDelegate
    /**
     * Created with the dialog, so updateHandlingApps can hand it data whenever the presenter calls
     * back.
     */
    private val adapter = ActivityChooserView.ActivityChooserAdapter()
    /**
     * Assigned only in setupListener, so hideFooter called before onCreate finishes would throw on
     * these lateinit fields.
     */
    private lateinit var btJustOnce: View
    private lateinit var btAlways: View

    /**
     * Builds a 360dp card: optional title on top, then a frame holding both the list and its empty
     * view, then two buttons in a row aligned to the end.
     */
    class ActivityChooserUI(private val title: String, private val body: View, private val empty: View) : AnkoComponent<Context> {
        override fun createView(ui: AnkoContext<Context>): FrameLayout = with(ui) {
            frameLayout {
                setClipToPadding(false)
                layoutParams = FrameLayout.LayoutParams(dip(360), wrapContent)
                backgroundCompat(cornerDrawable(dip(2).toFloat()))
                relativeLayout {
                    padding = dip(16)
                    textView {
                        id = SIO.id.dialog_title
                        text = title
                        // An empty title collapses to GONE rather than leaving a blank line above
                        // the body.
                        visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
                        layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        }
                        AnkoInternals.applyRecursively(this, dialogPrimary())
                    }

                    frameLayout {
                        id = SIO.id.dialog_body
                        layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                            height = wrapContent; width = matchParent; topMargin = dip(8)
                            // Anchored below the title by id, so the title's id and this rule must
                            // stay in step.
                            addRule(RelativeLayout.BELOW, SIO.id.dialog_title)
                        }

                        // List and empty view share one frame; setEmptyView in onCreate then
                        // decides which of the two is visible.
                        addView(body)
                        addView(empty)
                    }

                    textView {
                        id = SIO.id.btn_just_once
                        text = ZalnovelAssetLoader.getString(context, SIO.string.just_once)
                        gravity = Gravity.CENTER
                        layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                            addRule(RelativeLayout.BELOW, SIO.id.dialog_body)
                            // Just once is placed before always, which is pinned to the end, so
                            // both buttons sit together at the trailing edge.
                            addRule(RelativeLayout.START_OF, SIO.id.btn_always)
                            topMargin = dip(6)
                        }
                        AnkoInternals.applyRecursively(this, dialogSecondaryButton(ui))
                    }

                    textView {
                        id = SIO.id.btn_always
                        text = ZalnovelAssetLoader.getString(context, SIO.string.always)
                        gravity = Gravity.CENTER
                        layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                            addRule(RelativeLayout.BELOW, SIO.id.dialog_body)
                            addRule(RelativeLayout.ALIGN_PARENT_END)
                            // marginStart exists only from API 17, so older devices fall back to
                            // leftMargin.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                marginStart = dip(6)
                            } else {
                                leftMargin = dip(6)
                            }
                            topMargin = dip(6)
                        }
                        AnkoInternals.applyRecursively(this, dialogPrimaryButton(ui))
                    }
                }
            }

        }
    }

    /**
     * Fallback content for when no app can handle the intent: a message plus an OK button.
     */
    class ActivityChooserEmptyUI : AnkoComponent<Context> {
        override fun createView(ui: AnkoContext<Context>): LinearLayout {
            return with(ui) {
                linearLayout {
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                    orientation = LinearLayout.VERTICAL
                    // Starts hidden; it only appears once the body, through setEmptyView, finds
                    // its adapter empty.
                    visibility = View.GONE
                    textView {
                        text = ZalnovelAssetLoader.getString(context, SIO.string.no_handling_apps)
                        textColor = Color.BLACK
                        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                            height = wrapContent; width = matchParent
                        }
                        AnkoInternals.applyRecursively(this, dialogSecondary())
                    }

                    textView {
                        id = SIO.id.dialog_btn_ok
                        text = ZalnovelAssetLoader.getString(context, SIO.string.okay)
                        gravity = Gravity.CENTER
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            gravity = Gravity.CENTER
                            marginStart = dip(6)
                            topMargin = dip(12)
                        }
                        AnkoInternals.applyRecursively(this, dialogPrimaryButton(ui))
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // May be null when the extra is absent; it is passed on to the presenter unchanged.
        val queryIntent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        val title = intent.getStringExtra(Intent.EXTRA_TITLE)
        setupPresenter()
        val body = ActivityChooserView(context)
        // OK on the empty view does what exit() does: dismiss, then notify the contract.
        val emptyView = ActivityChooserEmptyUI().createView(AnkoContext.create(context)).apply {
            findViewById<View>(SIO.id.dialog_btn_ok).setOnClickListener {
                dismiss()
                contract.exit()
            }
        }
        body.apply {
            setEmptyView(emptyView)
            setAdapter(this@ActivityChooserDialog.adapter)
        }
        body.setOnItemClickListener { _, _, position, _ ->
            if (position != AdapterView.INVALID_POSITION)
                presenter.selectItemAt(position)
        }
        // The content view must be set before setupListener, whose findViewById calls would
        // otherwise find no buttons.
        setContentView(ActivityChooserUI(title, body, emptyView).createView(AnkoContext.create(context)))
        setupListener()
        // Runs last, so presenter callbacks such as hideFooter find the views and button fields
        // already set.
        presenter.queryHandlingApps(queryIntent)
    }

    private fun setupListener() {
        btJustOnce = findViewById<View>(SIO.id.btn_just_once)
        btJustOnce.setOnClickListener { presenter.onJustOnceClicked() }
        btAlways = findViewById(SIO.id.btn_always)
        btAlways.setOnClickListener {
            // The extra is read again at click time rather than kept from onCreate.
            val queryIntent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            presenter.onAlwaysClicked(queryIntent)
        }
    }

    private fun setupPresenter() {
        // Must run first: the presenter constructor reads the lateinit fields that injection
        // fills.
        contract.inject()
        presenter = ChooserTargetPresenter(this, appLaunchDelegate, metaDataRepository, repository)
    }

    /**
     * Hides both buttons at once, leaving only the list or the empty view.
     */
    override fun hideFooter() {
        btJustOnce.visibility = View.GONE
        btAlways.visibility = View.GONE
    }

    override fun exit() {
        dismiss()
        contract.exit()
    }

    override fun updateHandlingApps(apps: List<AppChooserViewModel>) {
        // Replaces the adapter's whole list with the presenter's latest result.
        adapter.apps = apps
    }
}
