/*
 * Holds an immutable update event: a DiffUtil result plus two int counts, created through
 * FileItemUpdateEvent.create. Equality and hashing cover all three fields, so events with equal
 * results and counts compare equal and hash alike.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.support.v7.util.DiffUtil;

final class AutoValue_FileItemUpdateEvent extends FileItemUpdateEvent {

  private final DiffUtil.DiffResult diffResult;
  private final int selectedFile;
  private final int totalFile;

  AutoValue_FileItemUpdateEvent(
      DiffUtil.DiffResult diffResult,
      int selectedFile,
      int totalFile) {
    // Only the diff result needs a null check because the counts are primitives. equals and
    // hashCode below call methods on diffResult without guarding, so this check keeps them from
    // failing.
    if (diffResult == null) {
      throw new NullPointerException("Null diffResult");
    }
    this.diffResult = diffResult;
    this.selectedFile = selectedFile;
    this.totalFile = totalFile;
  }

  @Override
  public DiffUtil.DiffResult diffResult() {
    return diffResult;
  }

  @Override
  public int selectedFile() {
    return selectedFile;
  }

  @Override
  public int totalFile() {
    return totalFile;
  }

  @Override
  public String toString() {
    return "FileItemUpdateEvent{"
        + "diffResult=" + diffResult + ", "
        + "selectedFile=" + selectedFile + ", "
        + "totalFile=" + totalFile
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any FileItemUpdateEvent and reads the other side through its accessors, not only
    // this concrete class.
    if (o instanceof FileItemUpdateEvent) {
      FileItemUpdateEvent that = (FileItemUpdateEvent) o;
      return (this.diffResult.equals(that.diffResult()))
           && (this.selectedFile == that.selectedFile())
           && (this.totalFile == that.totalFile());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the fields in declaration order: multiply the running value by 1000003, then XOR in
    // the next field. An int count contributes its own value.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= diffResult.hashCode();
    h$ *= 1000003;
    h$ ^= selectedFile;
    h$ *= 1000003;
    h$ ^= totalFile;
    return h$;
  }

}
