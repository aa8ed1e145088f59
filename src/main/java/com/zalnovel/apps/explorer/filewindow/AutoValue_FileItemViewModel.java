/*
 * Implements FileItemViewModel as an immutable value of ten display properties for one file row or
 * tile. Values come only from the nested Builder, whose build() checks that every property was set
 * before calling the private constructor. Equality and hashing cover all ten fields, so two models
 * for the same file stop being equal when, for example, only the hover flag or the mode string
 * changes.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.support.annotation.DrawableRes;

import java.io.File;

final class AutoValue_FileItemViewModel extends FileItemViewModel {

  private final File file;
  private final String title;
  private final String fileSize;
  private final String modifiedDate;
  private final boolean isImageFile;
  private final boolean isHighlighted;
  private final boolean isHovering;
  private final int fileIconRes;
  /**
   * FileItemAdapter compares this string with the PolyMorphRecyclerView.Mode names to choose a
   * list or grid view type.
   */
  private final String mode;
  private final boolean isCut;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected any null or
   * unset field.
   */
  private AutoValue_FileItemViewModel(
      File file,
      String title,
      String fileSize,
      String modifiedDate,
      boolean isImageFile,
      boolean isHighlighted,
      boolean isHovering,
      int fileIconRes,
      String mode,
      boolean isCut) {
    this.file = file;
    this.title = title;
    this.fileSize = fileSize;
    this.modifiedDate = modifiedDate;
    this.isImageFile = isImageFile;
    this.isHighlighted = isHighlighted;
    this.isHovering = isHovering;
    this.fileIconRes = fileIconRes;
    this.mode = mode;
    this.isCut = isCut;
  }

  @Override
  public File file() {
    return file;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String fileSize() {
    return fileSize;
  }

  @Override
  public String modifiedDate() {
    return modifiedDate;
  }

  @Override
  public boolean isImageFile() {
    return isImageFile;
  }

  @Override
  public boolean isHighlighted() {
    return isHighlighted;
  }

  @Override
  public boolean isHovering() {
    return isHovering;
  }

  @DrawableRes
  @Override
  public int fileIconRes() {
    return fileIconRes;
  }

  @Override
  public String mode() {
    return mode;
  }

  @Override
  public boolean isCut() {
    return isCut;
  }

  @Override
  public String toString() {
    // Lists every field in declaration order. The File prints through its own toString(), which
    // gives its path.
    return "FileItemViewModel{"
        + "file=" + file + ", "
        + "title=" + title + ", "
        + "fileSize=" + fileSize + ", "
        + "modifiedDate=" + modifiedDate + ", "
        + "isImageFile=" + isImageFile + ", "
        + "isHighlighted=" + isHighlighted + ", "
        + "isHovering=" + isHovering + ", "
        + "fileIconRes=" + fileIconRes + ", "
        + "mode=" + mode + ", "
        + "isCut=" + isCut
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any FileItemViewModel and reads the other side through its accessors. Reference
    // fields use equals and primitives use ==, so the file comparison follows File.equals on path
    // names.
    if (o instanceof FileItemViewModel) {
      FileItemViewModel that = (FileItemViewModel) o;
      return (this.file.equals(that.file()))
           && (this.title.equals(that.title()))
           && (this.fileSize.equals(that.fileSize()))
           && (this.modifiedDate.equals(that.modifiedDate()))
           && (this.isImageFile == that.isImageFile())
           && (this.isHighlighted == that.isHighlighted())
           && (this.isHovering == that.isHovering())
           && (this.fileIconRes == that.fileIconRes())
           && (this.mode.equals(that.mode()))
           && (this.isCut == that.isCut());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and XORs in one field. Booleans contribute
    // 1231 for true and 1237 for false, the same values Boolean.hashCode uses, so any two models
    // equal under equals get the same hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= file.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= fileSize.hashCode();
    h$ *= 1000003;
    h$ ^= modifiedDate.hashCode();
    h$ *= 1000003;
    h$ ^= isImageFile ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isHighlighted ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isHovering ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= fileIconRes;
    h$ *= 1000003;
    h$ ^= mode.hashCode();
    h$ *= 1000003;
    h$ ^= isCut ? 1231 : 1237;
    return h$;
  }

  /**
   * Collects the properties one at a time. Primitives are stored boxed so that null can mean
   * "never set", which lets build() tell a false or 0 apart from a missing value. Setters
   * overwrite earlier values, and each build() makes a new value from the builder's current state.
   */
  static final class Builder extends FileItemViewModel.Builder {
    private File file;
    private String title;
    private String fileSize;
    private String modifiedDate;
    private Boolean isImageFile;
    private Boolean isHighlighted;
    private Boolean isHovering;
    private Integer fileIconRes;
    private String mode;
    private Boolean isCut;
    Builder() {
    }
    @Override
    public FileItemViewModel.Builder file(File file) {
      // Rejects null when the value is set, so the exception names the property at the caller's
      // call site instead of appearing only in build().
      if (file == null) {
        throw new NullPointerException("Null file");
      }
      this.file = file;
      return this;
    }
    @Override
    public FileItemViewModel.Builder title(String title) {
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public FileItemViewModel.Builder fileSize(String fileSize) {
      if (fileSize == null) {
        throw new NullPointerException("Null fileSize");
      }
      this.fileSize = fileSize;
      return this;
    }
    @Override
    public FileItemViewModel.Builder modifiedDate(String modifiedDate) {
      if (modifiedDate == null) {
        throw new NullPointerException("Null modifiedDate");
      }
      this.modifiedDate = modifiedDate;
      return this;
    }
    @Override
    public FileItemViewModel.Builder isImageFile(boolean isImageFile) {
      // Autoboxes the value; once set, even to false, the property counts as present in build().
      this.isImageFile = isImageFile;
      return this;
    }
    @Override
    public FileItemViewModel.Builder isHighlighted(boolean isHighlighted) {
      this.isHighlighted = isHighlighted;
      return this;
    }
    @Override
    public FileItemViewModel.Builder isHovering(boolean isHovering) {
      this.isHovering = isHovering;
      return this;
    }
    @Override
    public FileItemViewModel.Builder fileIconRes(@DrawableRes int fileIconRes) {
      // Accepts any int, including 0. build() fails only if this setter was never called.
      this.fileIconRes = fileIconRes;
      return this;
    }
    @Override
    public FileItemViewModel.Builder mode(String mode) {
      if (mode == null) {
        throw new NullPointerException("Null mode");
      }
      this.mode = mode;
      return this;
    }
    @Override
    public FileItemViewModel.Builder isCut(boolean isCut) {
      this.isCut = isCut;
      return this;
    }
    @Override
    public FileItemViewModel build() {
      // Gathers every missing name before throwing, so one exception lists all the gaps. For
      // example, with only file and title set, the message ends " fileSize modifiedDate
      // isImageFile isHighlighted isHovering fileIconRes mode isCut".
      String missing = "";
      if (file == null) {
        missing += " file";
      }
      if (title == null) {
        missing += " title";
      }
      if (fileSize == null) {
        missing += " fileSize";
      }
      if (modifiedDate == null) {
        missing += " modifiedDate";
      }
      if (isImageFile == null) {
        missing += " isImageFile";
      }
      if (isHighlighted == null) {
        missing += " isHighlighted";
      }
      if (isHovering == null) {
        missing += " isHovering";
      }
      if (fileIconRes == null) {
        missing += " fileIconRes";
      }
      if (mode == null) {
        missing += " mode";
      }
      if (isCut == null) {
        missing += " isCut";
      }
      // No names collected means every property was supplied. Past this check, the boxed values
      // unbox safely into the constructor's primitive parameters.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_FileItemViewModel(
          this.file,
          this.title,
          this.fileSize,
          this.modifiedDate,
          this.isImageFile,
          this.isHighlighted,
          this.isHovering,
          this.fileIconRes,
          this.mode,
          this.isCut);
    }
  }

}
