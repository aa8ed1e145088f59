/*
 * Immutable value holding a favorite directory row's title, directory and two display flags, built
 * only through the nested Builder because the constructor is private. The Builder checks each
 * field, and build() refuses to create an instance until all four are set. Equality and hashing
 * cover all four fields, so two rows for the same directory that differ only in highlight or hover
 * state are unequal.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import java.io.File;

final class AutoValue_FavoriteDirectoryViewModel extends FavoriteDirectoryViewModel {

  private final String title;

  private final File directory;

  private final boolean isHighlighted;

  private final boolean isHovering;

  private AutoValue_FavoriteDirectoryViewModel(
      String title,
      File directory,
      boolean isHighlighted,
      boolean isHovering) {
    this.title = title;
    this.directory = directory;
    this.isHighlighted = isHighlighted;
    this.isHovering = isHovering;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public File directory() {
    return directory;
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
    return "FavoriteDirectoryViewModel{"
        + "title=" + title
        + ", directory=" + directory
        + ", isHighlighted=" + isHighlighted
        + ", isHovering=" + isHovering
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any FavoriteDirectoryViewModel, not just this class, and compares through its
    // accessors.
    if (o instanceof FavoriteDirectoryViewModel) {
      FavoriteDirectoryViewModel that = (FavoriteDirectoryViewModel) o;
      return (this.title.equals(that.title()))
           && (this.directory.equals(that.directory()))
           && (this.isHighlighted == that.isHighlighted())
           && (this.isHovering == that.isHovering());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, and before each field multiplies by 1000003 and then XORs in that field's hash.
    // A true flag adds 1231 and a false one adds 1237, the same values Boolean.hashCode uses.
    // Because of the multiply between fields, swapping the two flag values gives a different hash.
    int h = 1;
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.directory.hashCode();
    h *= 1000003;
    h ^= this.isHighlighted ? 1231 : 1237;
    h *= 1000003;
    h ^= this.isHovering ? 1231 : 1237;
    return h;
  }

  /**
   * The flags are boxed Boolean fields so that a flag never set (null) can be told apart from one
   * set to false.
   */
  static final class Builder extends FavoriteDirectoryViewModel.Builder {
    private String title;
    private File directory;
    private Boolean isHighlighted;
    private Boolean isHovering;
    @Override
    public FavoriteDirectoryViewModel.Builder title(String title) {
      // Null is rejected here, at the setter, rather than waiting for build().
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public FavoriteDirectoryViewModel.Builder directory(File directory) {
      if (directory == null) {
        throw new NullPointerException("Null directory");
      }
      this.directory = directory;
      return this;
    }
    @Override
    public FavoriteDirectoryViewModel.Builder isHighlighted(boolean isHighlighted) {
      this.isHighlighted = isHighlighted;
      return this;
    }
    @Override
    public FavoriteDirectoryViewModel.Builder isHovering(boolean isHovering) {
      this.isHovering = isHovering;
      return this;
    }
    @Override
    public FavoriteDirectoryViewModel build() {
      // Collects every unset property before throwing, so a builder missing title and isHovering
      // fails with "Missing required properties: title isHovering".
      String missing = "";
      if (title == null) {
        missing += " title";
      }
      if (directory == null) {
        missing += " directory";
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
      return new AutoValue_FavoriteDirectoryViewModel(
          title,
          directory,
          isHighlighted,
          isHovering);
    }
  }

}
