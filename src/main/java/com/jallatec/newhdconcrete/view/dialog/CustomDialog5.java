/*
 * Shows a notice dialog with a title chosen from a code and an HTML body in a WebView. onCreate
 * maps the title code to fixed text, strips every img tag from the content with a regular
 * expression and loads the rest. The WebView background is made transparent so the dialog's own
 * background shows through. Submit clicks go to the listener, which must dismiss the dialog
 * itself.
 */
package com.jallatec.newhdconcrete.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.tencent.smtt.sdk.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示标题和去掉图片后的 HTML 内容
 */
public class CustomDialog5 extends Dialog {

    private String title,content;
    private int layout = R.layout.dialog_style_item7;
    private Context context;

    public CustomDialog5(Context context) {
        super(context);

    }

    public CustomDialog5(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog5(Context context, int themeResId, boolean touchAble) {
        super(context, themeResId);
        setCancelable(touchAble);
    }

    protected CustomDialog5(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public CustomDialog5(Context context, int themeResId, int resLayout, boolean touchAble) {
        super(context, themeResId);
        this.context = context;
        this.layout = resLayout;
        setCancelable(touchAble);
    }

    public CustomDialog5(Context context, int themeResId, int resLayout, boolean touchAble, String title) {
        super(context, themeResId);
        this.context = context;
        this.layout = resLayout;
        this.title = title;
        setCancelable(touchAble);
    }
    public CustomDialog5(Context context, int themeResId, int resLayout, boolean touchAble, String title, String content) {
        super(context, themeResId);
        this.context = context;
        this.layout = resLayout;
        this.title = title;
        setCancelable(touchAble);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        TextView tv = findViewById(R.id.titles_tv);
        if (!TextUtils.isEmpty(title)) {
            // Title codes: "0" gives the system upgrade text, "1" gives the message notification
            // text, and any other non-empty value gives the generic notice text. A null or empty
            // title keeps the layout's title.
            if("0".equals(title)){
                tv.setText("系统升级");

            }else if("1".equals(title)){
                tv.setText("消息通知");
            }else{
                tv.setText("通知");
            }

        }
        WebView webView = findViewById(R.id.webview);
        // Color 0 is fully transparent, and the background drawable's alpha is also set to 0.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        if (!TextUtils.isEmpty(content)) {
            // Matches "<img" up to the next ">", ignoring case, so "<p>Hi<IMG src=a.png></p>"
            // becomes "<p>Hi</p>".
            String style = "<img[^>]*>";
            Pattern p = Pattern.compile(style, Pattern.CASE_INSENSITIVE);
            Matcher mc = p.matcher(content);
            String ss = mc.replaceAll("");
            // The content is loaded as UTF-8 HTML with no base URL, so relative links in it have
            // no site to resolve against.
            webView.loadDataWithBaseURL(null, ss, "text/html", "utf-8", null);

        }

        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> {
            if (onClickSubmitListener != null) {
                onClickSubmitListener.onSubmitClick(CustomDialog5.this);
            }
        });
    }


    public OnClickSubmitListener onClickSubmitListener;

    public interface OnClickSubmitListener {
        void onSubmitClick(CustomDialog5 dialog);
    }

    public CustomDialog5 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
}
