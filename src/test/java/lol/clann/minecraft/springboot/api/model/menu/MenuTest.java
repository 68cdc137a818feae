/*
 * Tests Menu's click handling against an enabled plugin. A button runs its callback for the
 * clicking player, and empty or out-of-range slots do nothing. A cooldown refuses repeat clicks
 * and reports the time left. The two concurrency levels refuse an overlapping click either per
 * player or from anyone. The async tests coordinate with the callback thread through per-test
 * fields: running receives the callback's thread once it starts, and release, counted down after
 * each test, lets the callback finish. The plugin is enabled once for the class and disabled after
 * all tests.
 */
package lol.clann.minecraft.springboot.api.model.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lol.clann.minecraft.springboot.PluginFixture;
import lol.clann.minecraft.springboot.api.model.menu.constant.MenuClickConcurrentLevelEnum;
import lol.clann.minecraft.springboot.bukkit.plugin.bukkit.SpringBootPlugin;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MenuTest {
    private static SpringBootPlugin plugin;

    /**
     * A thread-safe list, because async callbacks add to it from another thread.
     */
    private final List<Player> clickers = new CopyOnWriteArrayList<>();
    private final BlockingQueue<Thread> running = new LinkedBlockingQueue<>();
    /**
     * Callbacks wait on this latch for at most five seconds, so a failed assertion cannot hang the
     * run.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @BeforeAll
    static void enable() {
        plugin = PluginFixture.enable(new File("target/menu-test"));
    }

    @AfterAll
    static void disable() {
        plugin.onDisable();
    }

    @AfterEach
    void releaseBlockedCallbacks() {
        // Frees any callback that is still blocked, so its thread ends instead of waiting out the
        // five-second timeout.
        release.countDown();
    }

    /**
     * A stand-in server's player that keeps the messages it is sent.
     */
    static class TestPlayer extends CraftPlayer {
        final List<String> messages = new CopyOnWriteArrayList<>();

        TestPlayer(String name) {
            super(name);
        }

        @Override
        public void sendMessage(String message) {
            // Recording messages instead of sending them lets tests read refusal notices such as
            // the cooldown message.
            messages.add(message);
        }
    }

    private static void click(Menu menu, Player player, int slot) throws Throwable {
        menu.onClick(player, new InventoryClickEvent(player, slot));
    }

    private Menu recordingMenu() {
        return new Menu(9).setButton(2, new ItemStack(), (player, event) -> clickers.add(player));
    }

    @Test
    void clickOnButtonCallsItsCallbackWithTheClicker() throws Throwable {
        TestPlayer steve = new TestPlayer("steve");
        click(recordingMenu(), steve, 2);
        assertEquals(1, clickers.size());
        assertEquals(steve, clickers.get(0));
    }

    @Test
    void emptySlotsAndSlotsPastTheSizeCallNothing() throws Throwable {
        Menu menu = recordingMenu();
        // Putting slot 9 in the map directly bypasses setButton's bound check, which shows that a
        // click on slot 9 of a nine-slot menu still runs nothing.
        menu.getCallbackMap().put(9, (player, event) -> clickers.add(player));
        TestPlayer steve = new TestPlayer("steve");
        click(menu, steve, 3);
        click(menu, steve, 9);
        assertTrue(clickers.isEmpty());
        // Slots run from 0 to size-1, so setButton(9) on a menu of size 9 is rejected.
        assertThrows(IndexOutOfBoundsException.class, () -> menu.setButton(9, new ItemStack(), (player, event) -> { }));
    }

    @Test
    void clickWithinCooldownIsRefusedWithTimeLeft() throws Throwable {
        Menu menu = recordingMenu().setCooldown(500);
        TestPlayer alex = new TestPlayer("cooldown-alex");
        click(menu, alex, 2);
        // Sent straight after the first click, well inside 500 ms, so it is refused and the
        // callback does not run.
        click(menu, alex, 2);
        assertEquals(1, clickers.size());
        // The number captured from the refusal message is the milliseconds left; anything from 1
        // to 500 passes, because a little time goes by between the two clicks.
        Matcher matcher = Pattern.compile("操作过于频繁,请于(\\d+)毫秒").matcher(alex.messages.get(0));
        assertTrue(matcher.find(), alex.messages.get(0));
        long left = Long.parseLong(matcher.group(1));
        assertTrue(left > 0 && left <= 500, "left " + left);
    }

    /**
     * The menu's async callback blocks until the test releases it, so a second click overlaps it.
     */
    private Menu blockingMenu(MenuClickConcurrentLevelEnum level) {
        return new Menu(9).setAsync(true).setConcurrentLevel(level).setButton(0, new ItemStack(), (player, event) -> {
            clickers.add(player);
            running.add(Thread.currentThread());
            release.await(5, TimeUnit.SECONDS);
        });
    }

    @Test
    void clickerLevelRefusesOnlyTheSamePlayersOverlappingClick() throws Throwable {
        Menu menu = blockingMenu(MenuClickConcurrentLevelEnum.CLICKER);
        TestPlayer alex = new TestPlayer("alex");
        TestPlayer steve = new TestPlayer("steve");
        click(menu, alex, 0);
        // Waiting for the callback's thread proves that the first click is still running, on a
        // thread other than the test's, before the overlapping click is sent.
        assertNotSame(Thread.currentThread(), running.poll(5, TimeUnit.SECONDS));
        // alex's own click is still running, so CLICKER refuses this one with a message and does
        // not run the callback.
        click(menu, alex, 0);
        assertTrue(alex.messages.get(0).contains("您的点击操作尚未结束"), alex.messages.toString());
        // At this level another player's running click does not block steve.
        click(menu, steve, 0);
        // Waits for steve's callback to start, so clickers holds both entries before the asserts
        // run.
        running.poll(5, TimeUnit.SECONDS);
        assertEquals(2, clickers.size());
        assertEquals(steve, clickers.get(1));
    }

    @Test
    void allLevelRefusesAnyClickDuringARunningOne() throws Throwable {
        Menu menu = blockingMenu(MenuClickConcurrentLevelEnum.ALL);
        TestPlayer steve = new TestPlayer("steve");
        click(menu, new TestPlayer("alex"), 0);
        running.poll(5, TimeUnit.SECONDS);
        // Under ALL any player's running click blocks, so steve is refused even though this is his
        // first click.
        click(menu, steve, 0);
        assertTrue(steve.messages.get(0).contains("您或者其他玩家的点击操作尚未结束"), steve.messages.toString());
        assertEquals(1, clickers.size());
    }

    @Test
    void throwingCallbackStillReleasesTheLock() throws Throwable {
        // Not async, so the exception reaches the test through onClick.
        Menu menu = new Menu(9).setConcurrentLevel(MenuClickConcurrentLevelEnum.ALL).setButton(0, new ItemStack(), (player, event) -> {
            clickers.add(player);
            throw new IllegalStateException("callback failed");
        });
        TestPlayer steve = new TestPlayer("steve");
        assertThrows(IllegalStateException.class, () -> click(menu, steve, 0));
        // If the failed first click had kept the ALL lock, this click would be refused with a
        // message instead of throwing, and clickers would hold only one entry.
        assertThrows(IllegalStateException.class, () -> click(menu, steve, 0));
        assertEquals(2, clickers.size());
    }
}
