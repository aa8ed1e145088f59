/*
 * Creates and updates FileTabViewModel values for the tab list. toViewModel makes an unhighlighted
 * tab titled after the top TabInfo of the stack. Each set method copies an existing model through
 * builder(viewModel), replaces one or two fields and returns a new model, leaving the one passed
 * in unchanged.
 */
package com.zalnovel.apps.explorer.tabview;

import java.util.Stack;

import javax.inject.Inject;

public class FileTabViewModelMapper
{
    @Inject
    public FileTabViewModelMapper()
    {
    }

    FileTabViewModel toViewModel(Stack<TabInfo> tabInfos)
    {
        return FileTabViewModel.builder()
                .title(tabInfos.peek().getName())
                .tabInfos(tabInfos)
                .isHighlighted(false)
                .build();
    }

    FileTabViewModel setHighlight(FileTabViewModel viewModel, boolean isHighlighted)
    {
        return FileTabViewModel.builder(viewModel)
                .isHighlighted(isHighlighted)
                .build();
    }

    FileTabViewModel setHovering(FileTabViewModel viewModel, boolean isHovering)
    {
        return FileTabViewModel.builder(viewModel)
                .isHovering(isHovering)
                .build();
    }

    FileTabViewModel setTabInfo(FileTabViewModel viewModel, Stack<TabInfo> tabInfos, String title)
    {
        return FileTabViewModel.builder(viewModel)
                .tabInfos(tabInfos)
                .title(title)
                .build();
    }
}
