package com.massivecraft.factions;

/** Stand-in for a faction of the Factions plug-in; the one without a tag is the wilderness. */
public class Faction{
	private final String tag;

	public Faction(String tag){
		this.tag = tag;
	}

	public boolean isNone(){
		return tag == null;
	}
}
