/*
 * Callback contracts for a dialog's OK and Cancel buttons.
 */
package com.zalnovel.framework.views

interface SimpleDialog {
    interface OnCancelListener { fun onCancelClick() }
    interface OnOkListener { fun onOkClick() }
}
