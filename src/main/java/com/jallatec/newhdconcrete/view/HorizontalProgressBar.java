/*
 * Draws a row of small colored rounded tags, one per ScheduleCarListEntity. Each tag is placed
 * horizontally by a progress fraction from the entity and labelled with its self id, or its cert
 * id when that is empty. setList copies the entities and schedules a redraw. onDraw positions each
 * tag and writes its bounds into the entity's own RectF, and onTouchEvent hit-tests those stored
 * rects to report the tapped index. isJust chooses which fraction sets the position, and whether
 * the pointer triangle sits above the tag pointing up or below it pointing down. Tag color comes
 * from the entity's status through ParChange.GetColorCarState, resolved with the Context given to
 * setList.
 */
package com.jallatec.newhdconcrete.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.ScheduleCarListEntity;
import com.jallatec.newhdconcrete.utils.ParChange;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HorizontalProgressBar extends View {

    private Context mContext;
    private int mWidth;
    private int mHeight;
    /**
     * The height used when the height spec is not EXACTLY, computed in init.
     */
    private int mViewHeight;


    /**
     * 整个tip view的高度和宽度
     */
    private int tipHeight;
    private int tipWidth;

    /**
     * An owned copy: setList clears and refills it, so later changes to the caller's list do not
     * reach this view.
     */
    private ArrayList<ScheduleCarListEntity> mList = new ArrayList<>();


    private Paint tipPaint,textPaint;
    private Rect textRect = new Rect();

    /**
     * The left x of the tag currently being drawn. drawTipView sets it, and drawRoundRect reads it
     * within the same loop iteration.
     */
    private float moveDis;
    /**
     * 三角形的高度
     */
    private int triangleHeight;
    /**
     * 笔的宽度
     */
    private int tipPaintWidth;
    /**
     * One Path reused for every triangle; drawRoundRect resets it after each draw so the shapes do
     * not accumulate.
     */
    private Path path = new Path();


    /**
     * 圆角矩形的半径
     */
    private int roundRectRadius;
    private int bgColor = 0xffe1e5e8;


    /**
     * 已经完成的进度笔颜色和未完成的画笔的颜色
     */
    private int progressColor = 0xfff66b12;

    private int textPaintSize;

    boolean isJust = false; //在当前进度为true; 已完成为false

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initPaint();
    }

    private void init() {
        tipHeight = dp2px(20);
        tipWidth = dp2px(35);

        tipPaintWidth = dp2px(1);

        triangleHeight = dp2px(3);
        roundRectRadius = dp2px(4);

        textPaintSize = sp2px(10);

        // Example at density 2.0: 40 + 2 + 6 = 48 px.
        mViewHeight = tipHeight + tipPaintWidth + triangleHeight;
    }

    private void initPaint() {
        tipPaint = getPaint(tipPaintWidth, progressColor, Paint.Style.FILL);

        initTextPaint();
    }

    /**
     * 初始化tip文字的画笔
     */
    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textPaintSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    /**
     * 得到一个画笔
     */
    private Paint getPaint(int strokeWidth, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(style);
        return paint;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measureWidth(mWidthSpecMode, mWidthSpecSize),
                measureHeight(mHeightSpecMode, mHeightSpecSize));
    }

    /**
     * Only an EXACTLY spec updates the width. For AT_MOST or UNSPECIFIED, the last stored value is
     * returned, which starts at 0.
     */
    private int measureWidth(int mWidthSpecMode, int mWidthSpecSize) {
        if (mWidthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = mWidthSpecSize;
        }
        return mWidth;
    }

    private int measureHeight(int mHeightSpecMode, int mHeightSpecSize) {
        if (mHeightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = mHeightSpecSize;
        } else {
            mHeight = mViewHeight;
        }
        return mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTipView(canvas);
    }

    private void drawTipView(Canvas canvas) {
        for (int i = 0; i < mList.size(); i++) {
            if (isJust) {
                // Counts from the left. Example: mWidth 500 and tipWidth 70 with fraction 0.5 give
                // 0.5 × 430 = 215, and fractions from 0 to 1 keep the tag inside the view.
                moveDis = mList.get(i).getPercentFromStation() * (mWidth - tipWidth);
            } else {
                // Logs the ids and the building fraction for every tag on every draw.
                Logger.e(mList.get(i).getCertId()+"自编号："+mList.get(i).getSelfId()+"building："+mList.get(i).getPercentFromBuilding());
                // Mirrored: fraction 0.25 gives 0.75 × 430 = 322.5, so a larger fraction moves the
                // tag further left.
                moveDis = (1 - mList.get(i).getPercentFromBuilding()) * (mWidth - tipWidth);
            }

            String pictureColorStatus = mList.get(i).getPictureColorStatus();
            // The color is set again for each tag because a single tipPaint is shared by all of
            // them.
            tipPaint.setColor(ContextCompat.getColor(mContext, ParChange.GetColorCarState(pictureColorStatus)));
            if (!TextUtils.isEmpty(mList.get(i).getSelfId())) {
                // The entity's RectF is overwritten in place, and onTouchEvent later reads it as
                // the tag's hit area.
                drawRoundRect(canvas, mList.get(i).getSelfId(), mList.get(i).getRectF());
            } else {
                drawRoundRect(canvas, mList.get(i).getCertId(), mList.get(i).getRectF());
            }
        }
    }

    private void drawRoundRect(Canvas canvas, String text, RectF rectF) {
        int top;
        // In current mode the tag is shifted down by triangleHeight to leave room for the upward
        // triangle. Otherwise it starts at 0 and the triangle hangs below.
        if (isJust) {
            top = triangleHeight;
        } else {
            top = 0;
        }
        rectF.set(moveDis, top, tipWidth + moveDis,
                tipHeight + top);

        canvas.drawRoundRect(rectF, roundRectRadius, roundRectRadius, tipPaint);
        if (isJust) {
            //当前
            path.moveTo(moveDis + tipWidth / 2, 0);
            path.lineTo(moveDis + tipWidth / 2 - triangleHeight, triangleHeight);
            path.lineTo(moveDis + tipWidth / 2 + triangleHeight, triangleHeight);
            canvas.drawPath(path, tipPaint);
        } else {
            // The base lies on the tag's bottom edge, and the apex points down to tipHeight +
            // triangleHeight.
            path.moveTo(moveDis + tipWidth / 2 - triangleHeight, tipHeight);
            path.lineTo(moveDis + tipWidth / 2, tipHeight + triangleHeight);
            path.lineTo(moveDis + tipWidth / 2 + triangleHeight, tipHeight);
            canvas.drawPath(path, tipPaint);
        }
        path.reset();

        textRect.left = (int) moveDis;
        textRect.top = top;
        textRect.right = (int) (moveDis + tipWidth);
        textRect.bottom = top + tipHeight;

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centers text vertically: the FontMetrics top is negative and bottom positive. Example:
        // rect 6 to 46, top −22, bottom 6 gives (46 + 6 − 6 + 22) / 2 = 34.
        int baseLine = (textRect.bottom + textRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        // 文字水平、垂直居中
        canvas.drawText(text, textRect.centerX(), baseLine, textPaint);
    }


    public boolean isJust() {
        return isJust;
    }

    public void setJust(boolean just) {
        isJust = just;
    }

    /**
     * Stores the Context used for colors and replaces the list. Each loop pass only invalidates,
     * so one redraw is scheduled however many entries there are. An empty list clears the entities
     * but calls no invalidate here.
     */
    public void setList(List<ScheduleCarListEntity> list, Context mContext) {
        this.mContext = mContext;
        mList.clear();
        mList.addAll(list);
        for (int i = 0; i < mList.size(); i++) {
            setCurrentProgress();
        }
    }


    /**
     * Only schedules a redraw, and returns this so calls can be chained.
     */
    public HorizontalProgressBar setCurrentProgress() {
        invalidate();

        return this;
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * On ACTION_DOWN, every tag whose last drawn rect contains the point is reported, so
     * overlapping tags each fire. The result of super's handling is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getRectF().contains(x, y)) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(i);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * 保留2位小数
     */
    public static String formatNumTwo(double num) {
        // Uses the default locale and HALF_EVEN rounding: 3.14159 gives "3.14", 2 gives "2.00".
        return new DecimalFormat("0.00").format(num);
    }

    public static String formatNum(int num) {
        // The pattern has no grouping, so 12345 gives "12345".
        return new DecimalFormat("0").format(num);
    }

    protected int dp2px(int dp) {
        // The cast truncates: 35 dp at density 2.75 is 96.25, giving 96.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    protected int sp2px(int sx) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sx,
                getResources().getDisplayMetrics());
    }

    /**
     * This constructor calls init() and initPaint(), so the sizes and paints are set up.
     */
    public HorizontalProgressBar(Context context) {
        super(context);
        init();
        initPaint();
    }


    public static int format2Int(double num) {
        // The cast truncates toward zero: 2.9 gives 2, −2.9 gives −2.
        return (int) num;
    }
}
