package com.zalnovel.apps.browser;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator for the horizontal tab strip. The durations are set by the caller.
 */
public class HorizontalItemAnimator extends DefaultItemAnimator
{
}
