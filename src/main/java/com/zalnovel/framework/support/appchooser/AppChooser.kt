package com.zalnovel.framework.support.appchooser

import android.content.Context
import android.content.Intent

class AppChooser
{
    companion object
    {
        // Builds an intent for the chooser service carrying the target intent and the chooser title
        fun create(context: Context, target : Intent, title : String) : Intent
        {
            // Explicit intent naming ChooserTargetService, so only that component can receive it.
            val chooserIntent = Intent(context, ChooserTargetService::class.java)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, target)
            // The title travels as a plain extra beside the wrapped target intent.
            chooserIntent.putExtra(Intent.EXTRA_TITLE, title)
            return chooserIntent
        }
    }
}
