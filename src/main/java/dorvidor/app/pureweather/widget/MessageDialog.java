/*
 * Shows a title, an optional message and two text buttons, and forwards button clicks to a
 * DialogButtonListener. The views are looked up in onCreate, so every setter that touches them
 * works only after the dialog has been created, for example after show(); called earlier, they hit
 * null fields. Clicks do not dismiss the dialog on their own.
 */
package dorvidor.app.pureweather.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.AppRefreshUtil;

/**
 * <h1>通用消息对话框</h1>
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TipTitleView titleView;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView contentView;

    private DialogButtonListener listener;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A resource id of 0 hides the message line instead of looking up a string.
     */
    public void setContent(int contentRes) {
        if (contentRes == 0) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(context.getString(contentRes));
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void setButtonListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    public void setContentText(String contentText) {
        // Null or empty text hides the message line, so no blank gap is left.
        if (TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(contentText);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void setNegativeText(int textRes) {
        negativeButton.setText(context.getString(textRes));
    }

    public void setPositiveText(int textRes) {
        positiveButton.setText(context.getString(textRes));
    }

    public void setIcon(int iconRes) {
        titleView.setIcon(iconRes);
    }

    public void setTitleRes(int titleRes) {
        titleView.setTitle(context.getString(titleRes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pure);

        negativeButton = (TextView) findViewById(R.id.bt_negative);
        positiveButton = (TextView) findViewById(R.id.bt_positive);

        // Below Lollipop, the button backgrounds are tinted with the theme colour. From Lollipop
        // on, they keep the layout's own look.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int color = AppRefreshUtil.getThemeColor(context);
            // SRC_IN keeps the background's shape and alpha but replaces its colours with the
            // filter colour.
            negativeButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            positiveButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }


        titleView = (TipTitleView) findViewById(R.id.title_view);
        contentView = (TextView) findViewById(R.id.tv_content);

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored, and without a listener both buttons do nothing.
        switch (v.getId()) {
            case R.id.bt_negative:
                if (listener != null) {
                    listener.onNegativeClick();
                }
                break;
            case R.id.bt_positive:
                if (listener != null) {
                    listener.onPositiveClick();
                }
                break;
        }
    }
}
