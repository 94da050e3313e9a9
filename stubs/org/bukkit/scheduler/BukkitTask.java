package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for a task scheduled with the stand-in BukkitScheduler. */
public class BukkitTask{
	private final int taskId;
	final JavaPlugin owner;
	final Runnable task;
	final long dueTick;

	BukkitTask(int taskId, JavaPlugin owner, Runnable task, long dueTick){
		this.taskId = taskId;
		this.owner = owner;
		this.task = task;
		this.dueTick = dueTick;
	}

	public int getTaskId(){
		return taskId;
	}
}
