/*
 * Refresh header for SmartRefreshLayout that shows a Glide-loaded loading image in a circle view:
 * the circle fades in and slides down with the drag offset, spins with an endless rotation
 * animator while refreshing, and shrinks away when refreshing ends. The layout's kernel drives it
 * through its callbacks, and mState, mFinished and the rotation animator are shared across them to
 * decide whether the circle still follows the drag. onInitialized must run before autoOpen, which
 * needs the stored kernel and height.
 */
package com.lanronia.pad.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.lanronia.pad.base.res.R;
import com.lanronia.pad.base.utils.utils.ResUtil;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class MaterialHeader extends SimpleComponent implements RefreshHeader {
    protected static final int CIRCLE_DIAMETER = 32;
    public static final int SIZE_LARGE = 0;
    public static final int SIZE_DEFAULT = 1;
    protected static final int CIRCLE_BG_LIGHT = 0xfffafafa;
    protected static final int CIRCLE_DIAMETER_LARGE = 32;
    protected static final float MAX_PROGRESS_ANGLE = .8f;

    protected Paint mBezierPaint;
    protected ImageView mCircleView;
    protected Path mBezierPath;
    protected boolean mFinished;

    protected int mCircleDiameter;

    protected int mWaveHeight;
    protected int mHeadHeight;
    protected int mInitHeight;

    protected boolean mShowBezierWave = false;
    protected boolean mScrollableWhenRefreshing = true;

    protected RefreshKernel mKernel;

    private final ObjectAnimator rotateAnimator;

    protected RefreshState mState;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        mSpinnerStyle = SpinnerStyle.MatchLayout;
        setMinimumHeight(SmartUtil.dp2px(100));

        // 添加进度图形
        mCircleView = new ImageView(context);
        // Image is decoded at 32 dp square and starts fully transparent, so it stays invisible
        // until onMoving or autoOpen raises its alpha.
        Glide.with(getContext()).load(R.mipmap.loading).override(ResUtil.INSTANCE.dpToPx(CIRCLE_DIAMETER), ResUtil.INSTANCE.dpToPx(CIRCLE_DIAMETER)).into(mCircleView);
        mCircleView.setAlpha(0f);
        addView(mCircleView);
        // One full turn every 500 ms at constant speed; repeat count -1 is ValueAnimator.INFINITE
        // and mode 1 is RESTART, so it only stops when cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(mCircleView, "rotation", 0, 360);
        rotateAnimator.setDuration(500);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(1);

        // Pixel size used to measure and place the circle, e.g. 32 dp at density 3.0 gives 96 px;
        // the cast truncates fractional results.
        mCircleDiameter = (int) (CIRCLE_DIAMETER * getResources().getDisplayMetrics().density);

        mBezierPath = new Path();
        mBezierPaint = new Paint();
        mBezierPaint.setAntiAlias(true);
        mBezierPaint.setStyle(Paint.Style.FILL);

        // Library srl attributes are read first and the mh attributes after them, so an mh value
        // overrides the matching srl value; the primary color falls back to 0xFF11BBFF.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader);
        mShowBezierWave = ta.getBoolean(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_srlShowBezierWave, mShowBezierWave);
        mScrollableWhenRefreshing = ta.getBoolean(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_srlScrollableWhenRefreshing, mScrollableWhenRefreshing);
        mBezierPaint.setColor(ta.getColor(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_srlPrimaryColor, 0xFF11BBFF));
        if (ta.hasValue(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_srlShadowRadius)) {
            int radius = ta.getDimensionPixelOffset(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_srlShadowRadius, 0);
            int shadowColor = ta.getColor(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_mhShadowColor, 0xFF000000);
            mBezierPaint.setShadowLayer(radius, 0, 0, shadowColor);
            // 关闭硬件加速，否则阴影无效
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mShowBezierWave = ta.getBoolean(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_mhShowBezierWave, mShowBezierWave);
        mScrollableWhenRefreshing = ta.getBoolean(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_mhScrollableWhenRefreshing, mScrollableWhenRefreshing);
        if (ta.hasValue(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_mhPrimaryColor)) {
            mBezierPaint.setColor(ta.getColor(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_mhPrimaryColor, 0xFF11BBFF));
        }
        if (ta.hasValue(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_mhShadowRadius)) {
            int radius = ta.getDimensionPixelOffset(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_mhShadowRadius, 0);
            int shadowColor = ta.getColor(com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader_mhShadowColor, 0xFF000000);
            mBezierPaint.setShadowLayer(radius, 0, 0, shadowColor);
            // 关闭硬件加速，否则阴影无效
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ta.recycle();
    }

    @Override
    public boolean autoOpen(final int duration, final float dragRate, final boolean animationOnly) {
        // With the Bezier wave enabled the header declines auto-open by returning false and leaves
        // the circle untouched.
        if (mShowBezierWave) {
            return false;
        }

        final View circle = mCircleView;
        circle.setAlpha(1f);
        circle.setScaleX(0f);
        circle.setScaleY(0f);
        // Starts the circle below the top by half the header height plus half its diameter, e.g.
        // 300 and 96 px give 198 px.
        circle.setTranslationY(mInitHeight / 2f + mCircleDiameter / 2f);
        circle.animate().scaleX(1f).scaleY(1f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the listener so later animate() calls on this view, such as the shrink in
                // onFinish, do not fire the kernel callback again.
                circle.animate().setListener(null);
                mKernel.onAutoRefreshAnimationEnd(animation, animationOnly);
            }
        });

        return true;
    }

    private void cancelRotateAnimator() {
        if (rotateAnimator == null) {
            return;
        }
        // The no-argument Handler needs a Looper on the calling thread. Rotation stops 300 ms
        // later, and only if the hosting activity is still alive and no refresh is running.
        new Handler().postDelayed(() -> {
            if (ActivityUtils.isActivityAlive(getContext())) {
                if (rotateAnimator != null && mState != RefreshState.Refreshing) {
                    rotateAnimator.cancel();
                }
            }
        }, 300);
    }


    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mCircleView.animate().scaleX(0f).scaleY(0f);
        // mFinished keeps onMoving from moving the circle while the header closes, unless the user
        // drags again.
        mFinished = true;
        cancelRotateAnimator();
        // 0 asks the layout for no extra delay before it finishes closing.
        return 0;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        if (!mShowBezierWave) {
            // Without the wave the content is not translated along with this header, so only the
            // circle moves.
            kernel.requestDefaultTranslationContentFor(this, false);
        }
        if (isInEditMode()) {
            mWaveHeight = mHeadHeight = height / 2;
        }
        // Stored for autoOpen, which calls the kernel and uses this height.
        mKernel = kernel;
        mInitHeight = height;
    }

    @Override
    public void onLayout(boolean isLayout, int left, int top, int right, int bottom) {
        final View progress = mCircleView;
        if (getChildCount() == 0) {
            return;
        }
        final int headerWidth = getMeasuredWidth();
        final int progressWidth = progress.getMeasuredWidth();
        final int progressHeight = progress.getMeasuredHeight();
        if (isInEditMode() && mHeadHeight > 0) {
            // Edit mode centers the circle vertically on mHeadHeight and forces it visible.
            top = mHeadHeight - progressHeight / 2;
            left = headerWidth / 2 - progressWidth / 2;
            progress.layout(left, top, headerWidth / 2 + progressWidth / 2, top + progressHeight);
            progress.setAlpha(1f);
            progress.setVisibility(VISIBLE);
        } else {
            // The circle is centered horizontally and sits just above the header's top edge, e.g.
            // width 1080 and a 96 px circle give left 492, top -96, right 588, bottom 0, so only
            // translationY brings it into view.
            left = headerWidth / 2 - progressWidth / 2;
            top = -progressHeight;
            progress.layout(left, top, headerWidth / 2 + progressWidth / 2, top + progressHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes both spec sizes as they are, whatever the mode, and measures the circle at exactly
        // mCircleDiameter square.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        mCircleView.measure(MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY));
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // While refreshing, offset changes are ignored so the spinning circle stays where it is.
        if (mState == RefreshState.Refreshing) {
            return;
        }

        if (mShowBezierWave) {
            // Splits the offset at the header height, e.g. height 200 and offset 260 give
            // mHeadHeight 200 and mWaveHeight 60.
            mHeadHeight = Math.min(offset, height);
            mWaveHeight = Math.max(0, offset - height);
            postInvalidate();
        }

        boolean isRefreshing = rotateAnimator.isRunning();

        // The circle follows the offset while dragging, or when it is neither spinning nor
        // finished.
        if (isDragging || (!isRefreshing && !mFinished)) {
            if (mState != RefreshState.Refreshing) {

                // 下拉进度的计算，结果未被使用
                float dragPercent = Math.min(1f, Math.abs(offset * 1f / height));
                double adjustedPercent = Math.max(dragPercent - 0.4, 0.0);
                float tensionSlingshotPercent = Math.max(0F, Math.min(Math.abs(offset) - height, height * 2.0F) / height);
                double tensionPercent = Math.pow((tensionSlingshotPercent / 4), 2);

            }
            // Follows the finger 1:1 until the offset reaches the diameter, then at half speed,
            // e.g. with 96 px: offset 50 gives 50, offset 200 gives 148.
            mCircleView.setTranslationY(Math.min(offset * 1F, offset / 2.0F + mCircleDiameter / 2.0F));
            // Fully opaque once the offset reaches a quarter of the diameter, 24 px for a 96 px
            // circle.
            mCircleView.setAlpha(Math.min(1f, offset*4f / mCircleDiameter));
        }

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (rotateAnimator != null) {
            // Starts the endless spin; it runs until the delayed check in cancelRotateAnimator
            // cancels it.
            rotateAnimator.start();
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        final View circleView = mCircleView;
        // Recorded before any handling so onMoving and the delayed cancel check both see the
        // newest state.
        mState = newState;
        switch (newState) {
            case PullDownToRefresh://下拉开始刷新
                // A new pull undoes onFinish: the finished flag is cleared and the circle's
                // visibility, offset and scale reset.
                mFinished = false;
                circleView.setVisibility(VISIBLE);
                circleView.setTranslationY(0);
                circleView.setScaleX(1);
                circleView.setScaleY(1);
                // The delayed cancel stops a leftover spin, but not if the state has become
                // Refreshing within 300 ms.
                cancelRotateAnimator();
                break;
            default:
                break;
        }
    }
}
