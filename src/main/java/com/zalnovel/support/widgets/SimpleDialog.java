/*
 * Builds and shows a centred, focusable popup with a title, a body and OK and Cancel buttons,
 * configured through the nested Builder. The Builder collects text, listeners and an anchor view,
 * and build() passes them to the private constructor, which inflates the layout, wires the buttons
 * and creates the PopupWindow. show() places the window over the anchor's window. OK calls the
 * submit listener and Cancel calls the dismiss listener, each before the window closes.
 */
package com.zalnovel.support.widgets;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnovel.app.framework.R;

public class SimpleDialog {

    /**
     * Anchor view: supplies the Context used for inflation and the window that show() places the
     * popup over.
     */
    private View rootView;

    private TextView tvTitle;
    private TextView tvBody;
    private PopupWindow popupWindow;


    private OnSubmitListener submitListener;
    private OnDismissListener dismissListener;


    private SimpleDialog(View rootView,
                         String title,
                         String body,
                         OnSubmitListener submitListener,
                         OnDismissListener dismissListener){
        this.rootView = rootView;
        this.dismissListener = dismissListener;
        this.submitListener = submitListener;


        // Inflated with no parent, so the layout root's own params are not applied and the
        // PopupWindow's WRAP_CONTENT sizes decide the popup's size.
        View rootDialog = LayoutInflater
                .from(rootView.getContext())
                .inflate(R.layout.dialog_simple, null, false);

        initView(rootDialog);
        tvTitle.setText(title);
        tvBody.setText(body);

        // The final true makes the popup focusable so it takes key input. Together with outside
        // touch, a tap outside or Back closes it without calling either listener.
        popupWindow = new PopupWindow(rootDialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    private void initView(View rootDialog){
        tvTitle = rootDialog.findViewById(R.id.tvTitle);
        tvBody = rootDialog.findViewById(R.id.tvBody);

        View btOk = rootDialog.findViewById(R.id.btOk);
        View btCancel = rootDialog.findViewById(R.id.btCancel);

        btOk.setOnClickListener((v) -> onOK());
        btCancel.setOnClickListener((v) -> onCancel());

    }


    public void show(){
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    /**
     * The listener runs first and then the window closes. With a null listener the button only
     * closes the window.
     */
    void onOK(){
        if(submitListener != null){
            submitListener.onSubmit();
        }
        popupWindow.dismiss();
    }

    void onCancel(){
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
        popupWindow.dismiss();
    }


    public interface OnSubmitListener{
        public void onSubmit();
    }

    public interface OnDismissListener{
        public void onDismiss();
    }

    public static class Builder {

        private String title;
        private String body;
        private OnSubmitListener submitListener;
        private OnDismissListener dismissListener;
        private View rootView;

        /**
         * Only rootView is needed. An unset title or body reaches setText as null.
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

        public Builder setBody(String body){
            this.body = body;
            return this;
        }

        public SimpleDialog build(){
            return new SimpleDialog(rootView, title, body, submitListener, dismissListener);
        }
    }

}
