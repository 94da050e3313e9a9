package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's scheduler: tasks run when the server's ticks (20 a second) reach them. */
public class BukkitScheduler{
	private final Map<Integer, BukkitTask> tasks = new LinkedHashMap<Integer, BukkitTask>();
	private long currentTick;
	private int nextId = 1;

	public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay){
		final BukkitTask scheduled = new BukkitTask(nextId++, plugin, task, currentTick + Math.max(delay, 1));
		tasks.put(scheduled.getTaskId(), scheduled);
		return scheduled;
	}

	public void cancelTask(int taskId){
		tasks.remove(taskId);
	}

	public void cancelTasks(JavaPlugin plugin){
		tasks.values().removeIf(task -> task.owner == plugin);
	}

	/** Lets the ticks pass, running each task on the tick it falls due. */
	public void tick(long ticks){
		for (long i = 0; i < ticks; i++){
			currentTick++;
			for (BukkitTask task: new ArrayList<BukkitTask>(tasks.values())){
				if ((task.dueTick <= currentTick) && (tasks.remove(task.getTaskId()) != null)){
					task.task.run();
				}
			}
		}
	}
}
