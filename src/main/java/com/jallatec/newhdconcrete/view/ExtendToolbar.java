/*
 * A Toolbar that inflates its own layout, adds it as a full-width child, and exposes setters for
 * the navigation area, title, right icon and right text inside that layout. All three constructors
 * lead to the three-argument one, which calls initView. initView inflates only while mView is
 * null, so later calls from setTitle and setRightText reuse the same views. Taps on the right icon
 * go to the OnItemClickListener set through setOnItemClickListener, while the navigation area
 * takes a plain View.OnClickListener.
 */
package com.jallatec.newhdconcrete.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.jallatec.newhdconcrete.R;

/**
 * 扩展的工具栏控件 ExtendToolbar
 */

public class ExtendToolbar extends Toolbar {
    /**
     * The container around the navigation image. The click listener is set on this container, not
     * on the image.
     */
    private RelativeLayout mToolbarNavigation;
    /**
     * May be null, in which case taps on the right icon do nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    private View mView;
    private TextView mTextTitle;
    private ImageView ivToolbarRight;
    private ImageView mNavigationImg;
    private LayoutInflater mInflater;
    private TextView rightTv;

    public ExtendToolbar(Context context) {
        this(context, null);
    }

    public ExtendToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    /**
     * The mView null check keeps the inflation to a single pass, so the setters that call this
     * method again do not add a second layout.
     */
    private void initView() {
        if (mView == null) {
            mInflater = LayoutInflater.from(getContext());
            // Inflated with a null root, so the params passed to addView below decide how the
            // layout sits in the toolbar.
            mView = mInflater.inflate(R.layout.toolbar, null);
            mToolbarNavigation = (RelativeLayout) mView.findViewById(R.id.rl_toolbar_navigation);
            mNavigationImg = (ImageView) mView.findViewById(R.id.iv_toolbar_navigation);
            ivToolbarRight = (ImageView) mView.findViewById(R.id.iv_toolbar_right);
            rightTv = (TextView) mView.findViewById(R.id.tv_toolbar_right);
            // The lambda reads the field when the tap happens, so a listener registered later
            // still receives clicks.
            ivToolbarRight.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v);
                }
            });

            //设置标题
            mTextTitle = (TextView) mView.findViewById(R.id.toolbar_title);
            //使布局文件的宽填充toolbar
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            addView(mView, params);
        }
    }

    /**
     * 设置Toolbar左边图标的点击事件(一般用于设置返回事件)
     *
     * @param onClickListener 点击监听
     */

    public void setOnToolbarNavigationClick(View.OnClickListener onClickListener) {
        // There is no null check here; this depends on the constructor having already run
        // initView.
        mToolbarNavigation.setOnClickListener(onClickListener);
    }

    /**
     * 设置左上角的图片
     *
     * @param drawable 左上角图片源
     */

    public void setToolbarNavigationIcon(Drawable drawable) {
        // setBackground stretches the drawable to the view's bounds instead of setting it as the
        // image content.
        if (mNavigationImg != null)
            mNavigationImg.setBackground(drawable);
    }

    /**
     * 设置右上角的图片
     *
     * @param drawable 右上角图片源
     */

    public void setToolbarRight(Drawable drawable) {
        if (ivToolbarRight != null) {
            // Passing a drawable also makes the icon visible, which undoes setRigihtIconGone.
            ivToolbarRight.setVisibility(VISIBLE);
            ivToolbarRight.setBackground(drawable);
        }
    }

    /**
     * 显示右侧图标按钮（编辑）
     */
    public void setRigihtIconVisible() {
        // There is no null check here. Only the icon is affected, not the right-hand text.
        ivToolbarRight.setVisibility(VISIBLE);
    }

    /**
     * 隐藏右侧图标按钮
     */
    public void setRigihtIconGone() {
        ivToolbarRight.setVisibility(GONE);
    }

    /**
     * 设置右上角的文字
     *
     * @param text 文字内容
     */

    public void setRightText(String text) {
        //避免还没初始化就被调用
        initView();
        // Setting text always makes the text view visible. No method in this class hides it again.
        if (rightTv != null) {
            rightTv.setVisibility(VISIBLE);
            rightTv.setText(text);
        }
    }

    /**
     * 设置右上角的图片
     *
     * @param resId 右上角图片源Id
     */

    public void setRightImage(int resId) {
        // ContextCompat.getDrawable throws Resources.NotFoundException for an unknown id.
        setToolbarRight(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * 设置左上角的图片
     *
     * @param resId 左上角图片源id
     */

    public void setToolbarNavigationIcon(int resId) {
        setToolbarNavigationIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * 设置标题 int
     *
     * @param resId 要显示的标题文字
     */
    @Override
    public void setTitle(int resId) {
        // getText keeps styled spans and routes the title through the CharSequence overload below.
        setTitle(getContext().getText(resId));
    }

    /**
     * 设置标题
     *
     * @param title 要显示的标题文字
     */
    @Override
    public void setTitle(CharSequence title) {
        // This does not call super, so the title goes only into the inflated TextView and never
        // into Toolbar's built-in title view.
        initView();//避免还没初始化就被调用
        if (mTextTitle != null) {
            mTextTitle.setText(title);
        }
    }

    /**
     * Nothing in this class makes the title visible again once this has hidden it.
     */
    public void hideTitleView() {
        if (mTextTitle != null) {
            mTextTitle.setVisibility(View.GONE);
        }
    }

    /**
     * item点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * Replaces any earlier listener. Passing null makes taps on the right icon do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
