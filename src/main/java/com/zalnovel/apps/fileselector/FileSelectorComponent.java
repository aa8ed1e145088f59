/*
 * Dagger subcomponent in the file selector scope that builds its graph from FileSelectorModule and
 * fills the @Inject fields of a FileSelectorView.
 */
package com.zalnovel.apps.fileselector;

import dagger.Subcomponent;

@FileSelectorScope
@Subcomponent(modules = { FileSelectorModule.class })
public interface FileSelectorComponent
{

    void inject(FileSelectorView fileSelectorView);
}
