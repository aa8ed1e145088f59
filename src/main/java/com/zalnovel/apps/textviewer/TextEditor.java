/*
 * Entry class for the text editor. For each requested app id, it builds a new TextEditorImpl bound
 * to this stub's launch intent.
 */
package com.zalnovel.apps.textviewer;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;

@SuppressWarnings("unused")
public class TextEditor extends AndromiumAppFrameworkStub {

    @Override
    public AndromiumApi getAndromiumAppInstance(int appId) {
        return new TextEditorImpl(this, launchIntent, appId);
    }
}
