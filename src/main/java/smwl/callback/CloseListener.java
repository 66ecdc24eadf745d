/*
 * Single-method callback that closes an open swipe menu after deleting a row.
 */
package smwl.callback;

/**
 * 删除一行后回调，用于关闭展开的侧滑菜单
 */
public interface CloseListener {
    void close();
}
