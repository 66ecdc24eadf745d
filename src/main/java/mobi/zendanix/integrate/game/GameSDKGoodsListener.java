/*
 * Result of GameMethod.getGoods: the store's products, or a failure message.
 */
package mobi.zendanix.integrate.game;

import java.util.List;

/**
 * 商店商品查询结果
 */
public interface GameSDKGoodsListener {
    void onGoodsSuccess(List<GoodsInfo> goods);

    void onGoodsFailed(String msg);
}
