/*
 * Shows a centred popup that asks for text, prefilled from the Builder, and reports the result
 * through listeners. The constructor inflates the layout, fills the views, creates the focusable
 * PopupWindow and starts an RxBinding subscription that enables OK only while the field is
 * non-empty. OK passes the field's text to the submit listener. Cancel, Back or an outside touch
 * call the dismiss listener. Both paths end in closeDialog, which releases the window and the
 * subscription, so an instance can be shown only until it closes.
 */
package com.zalnovel.support.widgets;

import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.zalnovel.app.framework.R;

import io.reactivex.disposables.Disposable;

public class TextEntryDialog {

    private View rootView;
    private TextView tvTitle;
    private TextView tvBody;

    private EditText etContent;
    private PopupWindow popupWindow;

    private View btOk;
    private OnSubmitListener submitListener;
    private OnDismissListener dismissListener;

    /**
     * Subscription to the field's text changes. It is disposed in closeDialog so that the lambda
     * stops touching btOk once the dialog is gone.
     */
    private Disposable etDisposable;

    private TextEntryDialog(View rootView,
                            String title,
                            String body,
                            String content,
                            OnSubmitListener submitListener,
                            OnDismissListener dismissListener){

        this.rootView = rootView;
        this.submitListener = submitListener;
        this.dismissListener = dismissListener;

        View rootDialog = LayoutInflater
                .from(rootView.getContext())
                .inflate(R.layout.dialog_textentry, null, false);

        initView(rootDialog);
        tvTitle.setText(title);
        tvBody.setText(body);

        // Puts the cursor after the prefilled text. For content "abc" the selection lands at 3. A
        // null content gives an empty field and position 0.
        etContent.setText(content);
        etContent.setSelection(etContent.getText().length());



        popupWindow = new PopupWindow(rootDialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Closing it by an outside touch or Back counts as Cancel.
        popupWindow.setOnDismissListener(() -> onCancel(null));

        // Started after the window exists, and only once per instance, since closeDialog is the
        // only place that disposes it.
        observeContentTextChanges();

    }

    private void initView(View rootDialog){
        tvTitle = rootDialog.findViewById(R.id.tvTitle);
        tvBody = rootDialog.findViewById(R.id.tvBody);
        etContent = rootDialog.findViewById(R.id.etContent);

        btOk = rootDialog.findViewById(R.id.btOk);
        btOk.setOnClickListener((v) -> onOK(v));

        View btCancel = rootDialog.findViewById(R.id.btCancel);
        btCancel.setOnClickListener((v) -> onCancel(v));
    }


    /**
     * Each after-change event is mapped from editable to string to a non-empty flag. Deleting the
     * last character gives false and disables OK, and typing "a" gives true and enables it again.
     */
    private void observeContentTextChanges(){
        this.etDisposable = RxTextView
                .afterTextChangeEvents(etContent)
                .map((TextViewAfterTextChangeEvent event) -> event.editable())
                .map((Editable editable) -> editable.toString())
                .map((String input) -> !input.isEmpty())
                .subscribe((Boolean valid) -> {
                    btOk.setEnabled(valid);
                });
    }


    /**
     * Must run before the dialog closes, because closeDialog sets popupWindow to null.
     */
    public void show(){
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    /**
     * Reads the field before closing, so the listener receives the text as it stands at the click,
     * such as "abc".
     */
    public void onOK(View v){

        if(submitListener != null){
            submitListener.onSubmit(etContent.getText().toString());
        }

       closeDialog();
    }

    /**
     * Reached from the Cancel button with its View, and from the window's dismiss listener with
     * null.
     */
    public void onCancel(View v){

        if(dismissListener != null){
            dismissListener.onDismiss();
        }

        closeDialog();
    }

    /**
     * Order matters: unhook the dismiss listener, so a close by a button is not also a Cancel,
     * dismiss, stop watching the field, then drop the window. The subscription is released only
     * here.
     */
    private void closeDialog(){
        popupWindow.setOnDismissListener(null);
        popupWindow.dismiss();

        if(etDisposable != null && !etDisposable.isDisposed()){
            etDisposable.dispose();
        }

        // From here on the instance holds no window, so show() can no longer be used on it.
        this.popupWindow = null;

    }


    public interface OnSubmitListener{
        public void onSubmit(String input);
    }

    public interface OnDismissListener{
        public void onDismiss();
    }



    /**
     *
     * Builder class for the dialog .
     *
     */
    public static class Builder {

        private String title;
        private String content;
        private String body;
        private OnSubmitListener submitListener;
        private OnDismissListener dismissListener;
        private View rootView;

        /**
         * Only rootView is needed. Leaving content unset starts the field empty, and unset title
         * or body reach setText as null.
         */
        public Builder(View rootView){
            this.rootView = rootView;
        }

        public Builder setSubmitListener(OnSubmitListener submitListener){
            this.submitListener = submitListener;
            return this;
        }

        public Builder setDismissListener(OnDismissListener dismissListener){
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setContent(String content){
            this.content = content;
            return this;
        }

        public Builder setBody(String body){
            this.body = body;
            return this;
        }

        public TextEntryDialog build(){
            return new TextEntryDialog(rootView, title, body, content, submitListener, dismissListener);
        }
    }



}
