/*
 * Immutable value pairing a hover flag with a WebsiteInfo. It is created only through the nested
 * Builder, which checks that both values are set before calling the private constructor. Equality
 * and hashing cover both fields, and equals accepts any WebsiteViewModel whose accessors return
 * matching values.
 */
package com.zalnovel.apps.browser;

import com.zalnovel.apps.browser.data.models.WebsiteInfo;

final class AutoValue_WebsiteViewModel extends WebsiteViewModel {

  private final boolean isHovering;

  private final WebsiteInfo websiteInfo;

  private AutoValue_WebsiteViewModel(
      boolean isHovering,
      WebsiteInfo websiteInfo) {
    this.isHovering = isHovering;
    this.websiteInfo = websiteInfo;
  }

  @Override
  public boolean isHovering() {
    return isHovering;
  }

  @Override
  public WebsiteInfo websiteInfo() {
    return websiteInfo;
  }

  @Override
  public String toString() {
    return "WebsiteViewModel{"
        + "isHovering=" + isHovering + ", "
        + "websiteInfo=" + websiteInfo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's accessors, so any WebsiteViewModel with equal values
    // counts as equal. The websiteInfo field is never null here because the builder rejects null.
    if (o instanceof WebsiteViewModel) {
      WebsiteViewModel that = (WebsiteViewModel) o;
      return (this.isHovering == that.isHovering())
           && (this.websiteInfo.equals(that.websiteInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses. For isHovering true, this step gives
    // 1000003 ^ 1231 = 1001100, and the next multiply wraps on int overflow.
    h ^= isHovering ? 1231 : 1237;
    h *= 1000003;
    h ^= websiteInfo.hashCode();
    return h;
  }

  static final class Builder extends WebsiteViewModel.Builder {
    /**
     * Boxed so that null marks a value that was never set; build relies on this.
     */
    private Boolean isHovering;
    private WebsiteInfo websiteInfo;
    Builder() {
    }
    @Override
    public WebsiteViewModel.Builder isHovering(boolean isHovering) {
      this.isHovering = isHovering;
      return this;
    }
    @Override
    public WebsiteViewModel.Builder websiteInfo(WebsiteInfo websiteInfo) {
      if (websiteInfo == null) {
        throw new NullPointerException("Null websiteInfo");
      }
      this.websiteInfo = websiteInfo;
      return this;
    }
    @Override
    public WebsiteViewModel build() {
      // Names of unset properties are collected so one exception lists all of them, e.g. "
      // isHovering websiteInfo" when neither was set.
      String missing = "";
      if (isHovering == null) {
        missing += " isHovering";
      }
      if (websiteInfo == null) {
        missing += " websiteInfo";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_WebsiteViewModel(
          this.isHovering,
          this.websiteInfo);
    }
  }

}
