/*
 * Draws a button as a rounded rectangle with a centred label, using a fill paint for the
 * background and a text paint for the label. The constructors read the colours, size and label
 * from the BtnTxt attributes first and build both paints after, because initPaints copies whatever
 * the fields hold at that moment. Each setter updates its field and its paint, then queues a
 * redraw through DelayedTaskRunner. Touch handling shrinks the view while it is pressed. The
 * wrapped click listener drops repeat clicks and can disable the button for a while, swapping its
 * background colour.
 */
package mobi.zendanix.integrate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zendanix.overseas.sdk.R;

import smwl.util.DelayedTaskRunner;
import smwl.log.Logger;

public class SmButton extends Button {

    private float textSize = 15;
    private int cornerRadius = 15;
    /**
     * onDraw paints this label, not Button's own text. The attribute constructors set it to null
     * when the text attribute is absent, and onDraw then skips the drawText call.
     */
    private String text = "";
    private Paint paint;
    protected TextPaint textPaint;
    /**
     * width and height are 0 until the first onLayout, so a draw before layout paints an empty
     * rectangle.
     */
    private int width;
    private int height;
    private long lastClickTime = 0;
    /**
     * The click wrapper reads this when each click arrives, so a change also applies to a listener
     * that was set earlier.
     */
    private boolean blockClick = false;
    private int bgColor;
    private int textColor;

    public void setBlockClick(boolean block) {
        blockClick = block;
    }

    public SmButton(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Builds new paints from the current bgColor, textColor and textSize. In the one-argument
     * constructor both colours are still the int default 0, which Android reads as fully
     * transparent.
     */
    private void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bgColor);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        textPaint = new TextPaint();

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
    }

    /**
     * The setters do not call invalidate directly. They hand it to DelayedTaskRunner, so the
     * redraw happens when that runner executes the task.
     */
    private void refresh() {
        DelayedTaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Places the baseline so that the midpoint of the font's top and bottom extents lands on
        // the rectangle's centre. For example, centerY 50 with top -40 and bottom 10 gives 50 + 20
        // - 5 = 65.
        int baseY = (int) (rectF.centerY() - fm.top / 2 - fm.bottom / 2);
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, rectF.centerX(), baseY, textPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The button shrinks to 95% while pressed. Every gesture it takes ends in UP or
                // CANCEL, and both restore full size. An unclickable button takes none, so it stays.
                if (isClickable()) {
                    setScaleX(0.95f);
                    setScaleY(0.95f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The click wrapper also calls this to swap colours, and the call overwrites bgColor. That is
     * why the wrapper saves the old colour before calling it.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        paint.setColor(bgColor);
        refresh();
    }

    public void setContent(String text) {
        this.text = text;
        refresh();
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // 200ms内的重复点击被忽略；blockClick时按钮置灰并禁用500ms
                if ((System.currentTimeMillis() - lastClickTime) > 200) {
                    // Only accepted clicks update the time. For example, after an accepted click
                    // at 1000 ms, a click at 1150 is dropped and 1000 stays stored; a click at
                    // 1250 gives a gap of 250 and is accepted.
                    lastClickTime = System.currentTimeMillis();
                    listener.onClick(v);
                    if (blockClick) {
                        final int savedBgColor = bgColor;
                        DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setClickable(true);
                                setBgColor(savedBgColor);
                            }
                        }, 500);
                        // The restore task is posted first, then the button becomes unclickable.
                        // While it stays unclickable, no clicks reach the wrapper and ACTION_DOWN
                        // skips the shrink.
                        setClickable(false);
                        setBgColor(Color.parseColor("#b3b3b3"));
                    }
                } else {
                    Logger.log("点击频繁，禁止点击");
                }

            }
        });
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        refresh();
    }

    @Override
    public void setTextSize(float size) {
        // The size goes to textPaint unchanged, as pixels. It is not scaled from sp the way
        // Button's own setTextSize(float) is.
        this.textSize = size;
        textPaint.setTextSize(size);
        refresh();
    }

    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel. For example, 15 sp at
     * scaledDensity 1.5 gives 22.5 + 0.5 = 23.
     */
    private int spToPx(Context context, float sp) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + 0.5f);
    }

    public SmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BtnTxt);
        // At this point textSize still holds the field default of 15, so the fallback size is 15
        // sp converted to pixels.
        this.textSize = typedArray.getDimension(R.styleable.BtnTxt_textSize, spToPx(context, textSize));
        this.text = typedArray.getString(R.styleable.BtnTxt_text);
        this.bgColor = typedArray.getColor(R.styleable.BtnTxt_bgColor, Color.parseColor("#FFA424"));
        this.textColor = typedArray.getColor(R.styleable.BtnTxt_textcolor, Color.parseColor("#ffffff"));
        typedArray.recycle();
        initPaints();
    }


    /**
     * defStyleAttr reaches only Button. The BtnTxt lookup below receives attrs alone, so it reads
     * the same values as the two-argument constructor.
     */
    public SmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BtnTxt);
        this.textSize = typedArray.getDimension(R.styleable.BtnTxt_textSize, spToPx(context, textSize));
        this.text = typedArray.getString(R.styleable.BtnTxt_text);
        this.bgColor = typedArray.getColor(R.styleable.BtnTxt_bgColor, Color.parseColor("#FFA424"));
        this.textColor = typedArray.getColor(R.styleable.BtnTxt_textcolor, Color.parseColor("#ffffff"));
        typedArray.recycle();
        initPaints();
    }
}
