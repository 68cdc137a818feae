/*
 * Chooses how Menu limits overlapping click handling: no limit, one running click per player, or
 * one running click for the whole menu.
 */
package lol.clann.minecraft.springboot.api.model.menu.constant;

public enum MenuClickConcurrentLevelEnum {
    /**
     * 不限制并发
     */
    NONE,
    /**
     * 限制单个点击者
     */
    CLICKER,
    /**
     * 限制所有点击操作
     */
    ALL
}
