package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Factions board: which faction claimed a chunk; an unclaimed one is the wilderness. */
public class Board{
	private static final Map<FLocation, Faction> claims = new HashMap<FLocation, Faction>();

	public static Faction getFactionAt(FLocation location){
		final Faction faction = claims.get(location);
		return (faction != null) ? faction : new Faction(null);
	}

	public static void setFactionAt(Faction faction, FLocation location){
		claims.put(location, faction);
	}
}
