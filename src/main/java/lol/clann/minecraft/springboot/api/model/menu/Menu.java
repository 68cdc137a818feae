/*
 * Builds a chest-style menu whose slots map to items and click callbacks, and runs those callbacks
 * with optional cooldown and concurrency limits. A click goes from onClick to isClickable, which
 * checks and records the cooldown and concurrency state, then to doClick, which runs the callback
 * on the calling thread or in an async task. afterClick always clears the concurrency state
 * afterwards. setButton fills itemMap and callbackMap under the same slot index, and onClick reads
 * callbackMap by that index.
 */
package lol.clann.minecraft.springboot.api.model.menu;

import com.ruoshui.utils.java.exception.ExceptionUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lol.clann.minecraft.springboot.api.bukkit.spi.callback.ButtonClickCallback;
import lol.clann.minecraft.springboot.api.bukkit.utils.ServerUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.CacheItem;
import lol.clann.minecraft.springboot.api.model.LazyField;
import lol.clann.minecraft.springboot.api.model.menu.constant.MenuClickConcurrentLevelEnum;
import lol.clann.minecraft.springboot.api.service.CacheService;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * 自带异步处理的菜单
 */
@SuppressWarnings("rawtypes")
public class Menu {

    /**
     * Fetched from the Spring context on first use, so Spring must be started before the first
     * click.
     */
    private static final LazyField<CacheService> cache = LazyField.of(() -> SpringContext.getBean(CacheService.class));

    private static final LazyField<ServerUtils> serverUtils = LazyField.of(() -> SpringContext.getBean(ServerUtils.class));

    private final int size;
    private String title;
    /**
     * Keyed by slot index; setButton writes this map and itemMap together for the same slot.
     */
    private final Map<Integer, ButtonClickCallback> callbackMap = new HashMap<>();
    private final Map<Integer, ItemStack> itemMap = new HashMap<>();
    /**
     * In milliseconds; any value of zero or below turns the cooldown off.
     */
    private long cooldown = -1;
    private boolean async = false;
    private MenuClickConcurrentLevelEnum concurrentLevel = MenuClickConcurrentLevelEnum.NONE;
    /**
     * Volatile because afterClick may clear it on an async thread while the server thread reads
     * it.
     */
    private volatile boolean executing = false;
    /**
     * Holds the names of players whose click is still running in CLICKER mode; a concurrent set
     * because async tasks remove names from it.
     */
    private Set<String> executers = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public Menu(int size){
        this.size = size;
    }
    public Menu(int size, String title){
        this.size = size;
        this.title = title;
    }
    /**
     * 点击事件,调用setAsync方法后此处理会异步触发
     * @param player 玩家对象
     * @param event 事件
     */
    public void onClick(Player player, InventoryClickEvent event) throws Throwable {
        // Raw slots at or past the menu size belong to the player's own inventory, which Bukkit
        // numbers after the top inventory, so those clicks are ignored.
        if(event.getRawSlot() >= getSize()) return;
        ButtonClickCallback callback = getCallbackMap().get(event.getRawSlot());
        if(callback == null){
            return;
        }
        // The cooldown and concurrency checks run on the calling thread before any async hand-off,
        // so a rejected click never schedules a task.
        if(!isClickable(player)) return;
        if(isAsync()){
            serverUtils.get().runTaskAsynchronously(() -> doClick(player, event, callback));
        } else {
            doClick(player, event, callback);
        }
    }

    /**
     * Runs the callback with the event's clicker, passes any throwable to
     * ExceptionUtils.throwException, and in the finally block releases the concurrency state
     * whether or not the callback fails.
     */
    private void doClick(Player player, InventoryClickEvent event, ButtonClickCallback callback) {
        try {
            callback.onClick((Player) event.getWhoClicked(), event);
        } catch (Throwable throwable) {
            ExceptionUtils.throwException(throwable);
        }finally {
            afterClick(player);
        }
    }

    /**
     * Resets both markers whatever the concurrency level, so this is the only place a running
     * click is marked finished.
     */
    private void afterClick(Player player) {
        this.executing = false;
        this.executers.remove(player.getName());
    }

    private boolean isClickable(Player player) {
        // Interning gives one shared String object per player name, so this lock serializes one
        // player's clicks across every menu.
        String clickKey = ("sys.menu.click." + player.getName()).intern();
        synchronized (clickKey){
            if(this.cooldown > 0){
                CacheItem<Object> item = cache.get().getCacheItem(clickKey);
                if(item != null){
                    // The expiry is stored in nanoseconds and divided back to milliseconds; with a
                    // 500 ms cooldown and 200 ms elapsed, the player is told 300.
                    long cooldown = item.getExpireAfterCreate()/(1000*1000) - (System.currentTimeMillis() - item.getCreated());
                    player.sendMessage(ChatColor.RED + "操作过于频繁,请于"+cooldown+"毫秒后再次尝试!");
                    return false;
                }
                item = new CacheItem<>();
                // The cooldown entry is stored before the concurrency check, so a click refused
                // below still starts a new cooldown.
                item.setExpireAfterCreate(getCooldown() * 1000 * 1000);
                cache.get().putCacheItem(clickKey, item);
            }
            if(this.concurrentLevel == MenuClickConcurrentLevelEnum.ALL){
                if(this.executing){
                    player.sendMessage(ChatColor.RED + "您或者其他玩家的点击操作尚未结束,请稍后再试!");
                    return false;
                }
                this.executing = true;
            } else if(this.concurrentLevel == MenuClickConcurrentLevelEnum.CLICKER ){
                if(!this.executers.add(player.getName())){
                    player.sendMessage(ChatColor.RED + "您的点击操作尚未结束,请稍后再试!");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Throws for an index at or past size, with a message such as "9:12" for size 9 and index 12.
     */
    public Menu setButton(int index, ItemStack itemStack, ButtonClickCallback callback){
        if(index < size){
            itemMap.put(index, itemStack);
            callbackMap.put(index, callback);
            return this;
        }else{
            throw new IndexOutOfBoundsException(size+":"+index);
        }
    }

    /**
     * 设置频繁点击的冷却时间
     * @param cooldown 冷却时间(单位:毫秒)
     * @return 结果
     */
    public Menu setCooldown(long cooldown) {
        this.cooldown = cooldown;
        return this;
    }
    /**
     * 设置点击事件的处理为异步,同步/异步特点自行了解
     * @param async 是否异步
     * @return 结果
     */
    public Menu setAsync(boolean async) {
        this.async = async;
        return this;
    }

    /**
     * 设置菜单点击时的并发控制等级
     * @param concurrentLevel 并发控制等级
     */
    public Menu setConcurrentLevel(MenuClickConcurrentLevelEnum concurrentLevel) {
        // Null is mapped to NONE, so the click checks never see a null level.
        this.concurrentLevel = concurrentLevel == null ? MenuClickConcurrentLevelEnum.NONE : concurrentLevel ;
        return this;
    }

    public Menu setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live map, so changes made through it affect which slots respond to clicks.
     */
    public Map<Integer, ButtonClickCallback> getCallbackMap() {
        return callbackMap;
    }

    public Map<Integer, ItemStack> getItemMap() {
        return itemMap;
    }

    public long getCooldown() {
        return cooldown;
    }

    public boolean isAsync() {
        return async;
    }

    public MenuClickConcurrentLevelEnum getConcurrentLevel() {
        return concurrentLevel;
    }

    public boolean isExecuting() {
        return executing;
    }

    public Set<String> getExecuters() {
        return executers;
    }

    @Override
    public String toString() {
        return "Menu(size=" + this.getSize() + ", title=" + this.getTitle() + ", callbackMap=" + this.getCallbackMap() + ", itemMap=" + this.getItemMap() + ", cooldown=" + this.getCooldown() + ", async=" + this.isAsync() + ", concurrentLevel=" + this.getConcurrentLevel() + ", executing=" + this.isExecuting() + ", executers=" + this.getExecuters() + ")";
    }
}
