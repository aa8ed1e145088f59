package com.zalnovel.apps.browser.controllers;

import com.zalnovel.apps.browser.tabs.TabViewModel;

/**
 * The tab strip's data: view models by adapter position.
 */
public interface TabViewModelProvider {
   TabViewModel viewModelAtPosition(int position);

   int viewModelCount();
}
