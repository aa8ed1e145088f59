package com.zalnovel.apps.explorer;

/**
 * Class to communicate an event to add a new tab
 * into the file explorer
 */
public class AddTabEvent {
}
