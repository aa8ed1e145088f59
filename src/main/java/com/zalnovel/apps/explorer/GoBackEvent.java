/*
 * Event type with no fields, so receivers can act only on its class.
 */
package com.zalnovel.apps.explorer;

public class GoBackEvent {
}
