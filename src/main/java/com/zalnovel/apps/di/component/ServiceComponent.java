/*
 * Dagger subcomponent under ServiceScope, created through AppComponent.plus with a ServiceModule,
 * that injects the file explorer and the text editor.
 */
package com.zalnovel.apps.di.component;

import com.zalnovel.apps.di.module.ServiceModule;
import com.zalnovel.apps.di.scope.ServiceScope;
import com.zalnovel.apps.explorer.FileExplorerImpl;
import com.zalnovel.apps.textviewer.TextEditorImpl;

import dagger.Subcomponent;

/**
 * Subcomponent for injecting the file explorer and text editor
 */
@ServiceScope
@Subcomponent(modules = ServiceModule.class)
public interface ServiceComponent {
  void inject(FileExplorerImpl target);
  void inject(TextEditorImpl target);

}
