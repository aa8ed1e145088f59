/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package com.zalnovel.apps.browser;

public class SetHomepageAction {
    public SetHomepageAction() {
    }
}
