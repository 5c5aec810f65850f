/*
 * Delays work by server ticks: schedule stores each task with a due tick, and at the END phase of
 * every server tick the counter advances, then the due tasks are removed and run in insertion
 * order.
 */
package me.melnevan.origins.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trw_origins")
public class TaskScheduler {
    private static int currentTick = 0;
    /**
     * Each task with the server tick it is due at.
     */
    private static final Map<Runnable, Integer> tasks = new LinkedHashMap<>();

    public static void schedule(int ticks, Runnable task) {
        // A Runnable scheduled twice keeps only its newest due tick; 0 ticks runs it at the next
        // tick end.
        tasks.put(task, currentTick + ticks);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        currentTick++;
        List<Runnable> due = tasks.entrySet().stream().filter(entry -> entry.getValue() <= currentTick).map(Map.Entry::getKey).toList();
        due.forEach(task -> {
            tasks.remove(task);
            task.run();
        });
    }
}
