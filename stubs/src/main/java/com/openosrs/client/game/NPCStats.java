// Stand-in for the game client's NPC combat stats.
package com.openosrs.client.game;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class NPCStats
{
	int defenceLevel;
	int stabDef;
	int crushDef;
	int rangeDef;
}
