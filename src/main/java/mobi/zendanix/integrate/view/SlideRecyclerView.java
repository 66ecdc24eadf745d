package mobi.zendanix.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import smwl.util.ResourceUtil;

/**
 * A vertical list whose rows slide left to show their trailing delete view (id
 * tv_del_notice_item, placed past the row's right edge). A row snaps open when dragged past half
 * the delete view's width, and closed otherwise. Only one row is open at a time: a vertical scroll
 * or a touch on another row closes it. With sliding off it is a plain RecyclerView.
 */
public class SlideRecyclerView extends RecyclerView {

    private boolean canSlideDel;
    private final int touchSlop;
    private View touchedRow;   // 当前手势按下的行
    private View openRow;      // 已展开删除按钮的行
    private int menuWidth;
    private float downX, downY, lastX;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanSlideDel(boolean canSlideDel) {
        this.canSlideDel = canSlideDel;
    }

    /**
     * Scrolls the open row back to its start.
     */
    public void closeMenu() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    /**
     * Rows inflated without a parent fill the list's width, so the delete view stays past the edge.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        ViewGroup.LayoutParams params = super.generateDefaultLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return params;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!canSlideDel) {
            return super.onInterceptTouchEvent(e);
        }
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = y;
                sliding = false;
                touchedRow = findChildViewUnder(x, y);
                if (openRow != null && openRow != touchedRow) {
                    closeMenu();
                }
                menuWidth = 0;
                if (touchedRow != null) {
                    View del = touchedRow.findViewById(ResourceUtil.getId(getContext(), "tv_del_notice_item"));
                    menuWidth = del != null ? del.getWidth() : 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - downX);
                if (touchedRow != null && menuWidth > 0 && dx > touchSlop && dx > Math.abs(y - downY)) {
                    sliding = true;
                    lastX = x;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding || touchedRow == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int scroll = touchedRow.getScrollX() + (int) (lastX - e.getX());
                touchedRow.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                if (touchedRow.getScrollX() > menuWidth / 2) {
                    touchedRow.scrollTo(menuWidth, 0);
                    openRow = touchedRow;
                } else {
                    touchedRow.scrollTo(0, 0);
                    openRow = null;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            closeMenu();
        }
    }
}
