/*
 * Immutable value describing one tab: its title, the stack of TabInfo entries behind it, and its
 * hover and highlight flags. Instances come from Builder. builder() starts with hovering off, and
 * builder(viewModel) copies every field so a caller can change one field and rebuild.
 * removeVisibility turns the hover flag into a View visibility constant for the close button.
 */
package com.zalnovel.apps.explorer.tabview;

import android.view.View;

import com.google.auto.value.AutoValue;

import java.util.Stack;

@AutoValue
public abstract class FileTabViewModel
{
    public abstract String title();
    public abstract Stack<TabInfo> tabInfos();
    public abstract boolean isHovering();
    public abstract boolean isHighlighted();

    public int removeVisibility()
    {
        return isHovering() ? View.VISIBLE : View.INVISIBLE;
    }

    public static Builder builder()
    {
        // Only hovering gets a default, so the caller must set title, tabInfos and isHighlighted
        // before build.
        return new AutoValue_FileTabViewModel.Builder()
                .isHovering(false);
    }

    public static Builder builder(FileTabViewModel viewModel)
    {
        return new AutoValue_FileTabViewModel.Builder()
                .title(viewModel.title())
                .tabInfos(viewModel.tabInfos())
                .isHighlighted(viewModel.isHighlighted())
                .isHovering(viewModel.isHovering());
    }

    @AutoValue.Builder
    public static abstract class Builder
    {
        public abstract Builder title(String title);
        public abstract Builder tabInfos(Stack<TabInfo> tabInfos);
        public abstract Builder isHovering(boolean isHovering);
        public abstract Builder isHighlighted(boolean isHighlighted);
        public abstract FileTabViewModel build();
    }
}
