/*
 * Builds a bottom sheet of three full-width buttons in code and routes the first two to a
 * ResultListener. The listener is read only when a button is pressed, so it may be set any time
 * before a click.
 */
package cn.zaltavia.mclient.msaleapp.cusView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Asks where a picture comes from: "拍照" calls ResultListener.camera(), "从相册选择" calls
 * photoAlbum(), "取消" only closes. The dialog closes itself after a choice. Its view is built in
 * code and sits at the bottom of the screen.
 */
public class CreatePictureDialog extends Dialog {
    /**
     * Optional; while it is null the two choice buttons only close the dialog.
     */
    private ResultListener resultListener;

    public CreatePictureDialog(Context context) {
        super(context);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, otherwise Android throws an
        // AndroidRuntimeException. Calling it ahead of super.onCreate and setContentView keeps
        // that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(createButton("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the sheet is already closing when the
                // listener starts its camera or gallery work.
                dismiss();
                if (resultListener != null) {
                    resultListener.camera();
                }
            }
        }));
        layout.addView(createButton("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (resultListener != null) {
                    resultListener.photoAlbum();
                }
            }
        }));
        layout.addView(createButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(layout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT stretches the sheet across the screen instead of the dialog's default
            // width, and WRAP_CONTENT keeps it only as tall as its three buttons.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Button createButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        // Sizing in sp scales the labels with the user's font setting. setAllCaps(false) keeps
        // them as written where the button style would upper-case text.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public interface ResultListener {
        void camera();

        void photoAlbum();
    }
}
