/*
 * Immutable tab view state holding a title, a stack of tab info entries and highlight and hover
 * flags, created only through the nested Builder, which rejects a null title or stack and refuses
 * to build until all four properties are set. Equality and hashing cover all four properties, so
 * the stack's current contents take part in both.
 */
package com.zalnovel.apps.explorer.tabview;

import java.util.Stack;

final class AutoValue_FileTabViewModel extends FileTabViewModel {

  private final String title;
  private final Stack<TabInfo> tabInfos;
  private final boolean isHighlighted;
  private final boolean isHovering;

  /**
   * The constructor is private and does no null checks; the Builder's setters and build ensure a
   * non-null title and stack.
   */
  private AutoValue_FileTabViewModel(
      String title,
      Stack<TabInfo> tabInfos,
      boolean isHighlighted,
      boolean isHovering) {
    this.title = title;
    // The stack is kept by reference, so pushing or popping on it later changes this model's
    // equals and hashCode results.
    this.tabInfos = tabInfos;
    this.isHighlighted = isHighlighted;
    this.isHovering = isHovering;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public Stack<TabInfo> tabInfos() {
    return tabInfos;
  }

  @Override
  public boolean isHighlighted() {
    return isHighlighted;
  }

  @Override
  public boolean isHovering() {
    return isHovering;
  }

  @Override
  public String toString() {
    return "FileTabViewModel{"
        + "title=" + title + ", "
        + "tabInfos=" + tabInfos + ", "
        + "isHighlighted=" + isHighlighted + ", "
        + "isHovering=" + isHovering
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FileTabViewModel) {
      FileTabViewModel that = (FileTabViewModel) o;
      return (this.title.equals(that.title()))
           && (this.tabInfos.equals(that.tabInfos()))
           && (this.isHighlighted == that.isHighlighted())
           && (this.isHovering == that.isHovering());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= title.hashCode();
    h *= 1000003;
    h ^= tabInfos.hashCode();
    h *= 1000003;
    // Booleans hash to 1231 or 1237, the same values Boolean.hashCode gives for true and false.
    h ^= isHighlighted ? 1231 : 1237;
    h *= 1000003;
    h ^= isHovering ? 1231 : 1237;
    return h;
  }

  static final class Builder extends FileTabViewModel.Builder {
    private String title;
    private Stack<TabInfo> tabInfos;
    /**
     * Flags are boxed so that null can mean not yet set, which build checks.
     */
    private Boolean isHighlighted;
    private Boolean isHovering;
    Builder() {
    }
    @Override
    public FileTabViewModel.Builder title(String title) {
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public FileTabViewModel.Builder tabInfos(Stack<TabInfo> tabInfos) {
      if (tabInfos == null) {
        throw new NullPointerException("Null tabInfos");
      }
      this.tabInfos = tabInfos;
      return this;
    }
    @Override
    public FileTabViewModel.Builder isHighlighted(boolean isHighlighted) {
      this.isHighlighted = isHighlighted;
      return this;
    }
    @Override
    public FileTabViewModel.Builder isHovering(boolean isHovering) {
      this.isHovering = isHovering;
      return this;
    }
    @Override
    public FileTabViewModel build() {
      // Missing names are appended in order; for example, setting only tabInfos and isHighlighted
      // fails with Missing required properties: title isHovering.
      String missing = "";
      if (title == null) {
        missing += " title";
      }
      if (tabInfos == null) {
        missing += " tabInfos";
      }
      if (isHighlighted == null) {
        missing += " isHighlighted";
      }
      if (isHovering == null) {
        missing += " isHovering";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing the flags here cannot meet null because the checks above ensure all four are set.
      return new AutoValue_FileTabViewModel(
          title,
          tabInfos,
          isHighlighted,
          isHovering);
    }
  }

}
