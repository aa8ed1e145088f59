/*
 * Immutable value holding an operation's resulting file list plus an optional success message and
 * error, with equality and hashing over all three, so responses with equal fields compare equal
 * whatever their concrete class.
 */
package com.zalnovel.apps.explorer.model;

import android.support.annotation.Nullable;

import java.io.File;
import java.util.List;

final class AutoValue_OperationResponse extends OperationResponse {

  private final List<File> content;
  private final String successMessage;
  private final Throwable error;

  AutoValue_OperationResponse(
      List<File> content,
      @Nullable String successMessage,
      @Nullable Throwable error) {
    // Content must be non-null because equals and hashCode call it directly; the message and error
    // may be null.
    if (content == null) {
      throw new NullPointerException("Null content");
    }
    this.content = content;
    this.successMessage = successMessage;
    this.error = error;
  }

  @Override
  public List<File> content() {
    return content;
  }

  @Nullable
  @Override
  public String successMessage() {
    return successMessage;
  }

  @Nullable
  @Override
  public Throwable error() {
    return error;
  }

  @Override
  public String toString() {
    return "OperationResponse{"
        + "content=" + content + ", "
        + "successMessage=" + successMessage + ", "
        + "error=" + error
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's accessors, so two null messages or two null errors count
    // as equal.
    if (o instanceof OperationResponse) {
      OperationResponse that = (OperationResponse) o;
      return (this.content.equals(that.content()))
           && ((this.successMessage == null) ? (that.successMessage() == null) : this.successMessage.equals(that.successMessage()))
           && ((this.error == null) ? (that.error() == null) : this.error.equals(that.error()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field folds in as h = (h * 1000003) ^ fieldHash, with null counting as 0, so equal
    // fields give equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= content.hashCode();
    h *= 1000003;
    h ^= (successMessage == null) ? 0 : successMessage.hashCode();
    h *= 1000003;
    h ^= (error == null) ? 0 : error.hashCode();
    return h;
  }

}
