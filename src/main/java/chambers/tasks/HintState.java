/*
 * Each state holds a reset flag and its animation ids. forAnimationId scans the constants in
 * declaration order and returns the first whose ids contain the given id. With a duplicate id the
 * earlier constant wins, and an unmatched id gives UNKNOWN.
 */
package chambers.tasks;

// The boss head and claw states the tracker reads from the objects' animation ids.
// No animation id is entered here: none is known to this project, so every id maps to UNKNOWN
// until the ids of each state are added to its constant.
public enum HintState {
	UNKNOWN(false),
	CRYSTAL_SPAWN(false),
	CRYSTAL_BURST(false),
	ORB_SPAWN(false),
	SHINING_ORB(false),
	ORB_CHARGING(false),
	ORB_BLASTING_OFF(false),
	ORB_BLASTED(false),
	ORB_RETURNING(false),
	LEFT_CLAW_STRIKE(false),
	RIGHT_CLAW_STRIKE(false),
	LEFT_CLAW_TELEGRAPH(false),
	RIGHT_CLAW_TELEGRAPH(false),
	STOMPING_SINGLE(false),
	STOMPING_DOUBLE(false),
	EMPTY_TELEGRAPH(false),
	TELEPORT_TELEGRAPH(false),
	CLAW_EXECUTED(false),
	FP1(false),
	FP2(false);

	private final boolean reset;
	private final int[] animationIds;

	HintState(final boolean reset, final int... animationIds) {
		this.reset = reset;
		this.animationIds = animationIds;
	}

	/**
	 * False for every constant as declared.
	 */
	public boolean requiresReset() {
		return this.reset;
	}

	public static HintState forAnimationId(final int animationId) {
		for (final HintState state : values()) {
			for (final int id : state.animationIds) {
				if (id == animationId) {
					return state;
				}
			}
		}
		return UNKNOWN;
	}
}
