package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's event of an entity taking damage. */
public class EntityDamageEvent extends Event{
	private final Entity entity;

	public EntityDamageEvent(Entity entity){
		this.entity = entity;
	}

	public Entity getEntity(){
		return entity;
	}
}
