/*
 * Supplies the view passed to the constructor as the FileSelectorScreen that the presenter depends
 * on, one instance per selector scope.
 */
package com.zalnovel.apps.fileselector;

import android.view.View;

import dagger.Module;
import dagger.Provides;

@Module
public class FileSelectorModule
{

    private final View view;

    public FileSelectorModule(View view) {
        this.view = view;
    }

    @FileSelectorScope
    @Provides
    public FileSelectorScreen providesFileSelectorScreen() {
        // The cast throws ClassCastException unless the given view implements FileSelectorScreen,
        // as FileSelectorView does.
        return (FileSelectorScreen) view;
    }

}
