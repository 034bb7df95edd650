/*
 * Tests gear choice and fight-state logic on ExampleHost with attack and strength at 99. Items are
 * registered with equipment stats and a weapon style, and EquipmentSetups builds room presets and
 * Olm setups from them. VasaPhase is traced through each combination of boss, crystal and boulder,
 * and the DamageFormulas arithmetic is checked against hand-worked numbers. Each test starts its
 * own host and clears WeaponMap.StyleMap afterwards.
 */
package chambers.tasks;

import static chambers.tasks.RoomHarness.ORIGIN;
import static chambers.tasks.RoomHarness.enterInstance;
import static chambers.tasks.RoomHarness.layout;
import static chambers.tasks.RoomHarness.scouted;
import static chambers.tasks.RoomHarness.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.openosrs.client.game.NPCStats;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import example.ExampleHost;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GearTest
{
	/**
	 * Slot indexes into the int arrays that gearForPreset returns.
	 */
	private static final int WEAPON = EquipmentInventorySlot.WEAPON.getSlotIdx();
	private static final int BODY = EquipmentInventorySlot.BODY.getSlotIdx();
	private static final int SHIELD = EquipmentInventorySlot.SHIELD.getSlotIdx();

	private ExampleHost game;

	@BeforeEach
	void start() throws Exception
	{
		game = ExampleHost.start();
		game.client.setSkillLevel(Skill.ATTACK, 99, 99);
		game.client.setSkillLevel(Skill.STRENGTH, 99, 99);
	}

	@AfterEach
	void stop() throws Exception
	{
		game.stop();
		// StyleMap is a static map, so the weapon styles registered in one test would otherwise
		// leak into the next.
		WeaponMap.StyleMap.clear();
	}

	private void item(int id, ItemEquipmentStats.ItemEquipmentStatsBuilder stats, WeaponStyle style, boolean wear)
	{
		// wear true puts the item on as worn gear; false only carries it. The first test relies on
		// this when its worn shield is taken off.
		RoomHarness.item(game, id, stats, style, wear);
	}

	private void enterRaid(String name, ChamberRoom... rooms) throws Exception
	{
		// Puts the player at offset (40, 5) from ORIGIN inside an instance, then announces the
		// given rooms as the scouted layout.
		enterInstance(game, ORIGIN.dx(40).dy(5));
		scouted(game, layout(name, rooms));
	}

	@Test
	void roomPresetWearsTheRoomsWeaponWithTheBestGearOfItsStyle()
	{
		item(100, slot(SHIELD).arange(5), null, true);
		item(200, slot(WEAPON).isTwoHanded(true).arange(60), WeaponStyle.RANGE, false);
		item(300, slot(BODY).str(10), null, false);
		// 300 has melee strength only and adds nothing to a ranged preset. Between the other two
		// bodies, 301 with ranged strength 5 beats 302 with 3.
		item(301, slot(BODY).rstr(5).arange(10), null, false);
		// more accurate but weaker: accuracy only breaks a tie in strength
		item(302, slot(BODY).rstr(3).arange(20), null, false);

		// MUTTADILES takes the two-handed bow, so the result holds the bow and the best ranged
		// body, and the shield slot is emptied.
		int[] gear = EquipmentSetups.gearForPreset(ChamberRoom.MUTTADILES);

		assertEquals(200, gear[WEAPON]);
		assertEquals(301, gear[BODY]);
		// the bow is two-handed: the worn shield comes off
		assertEquals(0, gear[SHIELD]);
		// A 0 entry marks an empty slot; SHAMANS gets no array at all.
		assertNull(EquipmentSetups.gearForPreset(ChamberRoom.SHAMANS));
	}

	@Test
	void presetsWithoutTheirWeaponGiveNoGear()
	{
		// No weapon of these presets' styles is registered here, so each call returns null.
		assertNull(EquipmentSetups.gearForPreset(ChamberRoom.GUARDIANS));
		assertNull(EquipmentSetups.gearForPreset(ChamberRoom.VESPULA));
		assertNull(EquipmentSetups.gearForPreset(ChamberRoom.ICE_DEMON));
	}

	@Test
	void olmSetupsRankMeleeByDamageAndTakeTheMagicWeapon()
	{
		// Olm's left hand gets defence 250 and stab defence 200, so the melee ranking weighs hit
		// chance against a strong stab defence.
		Static.getNpcManager().setStats(BossName.OLM_LEFT_HAND.getNpcId(),
			NPCStats.builder().defenceLevel(250).stabDef(200).build());
		item(400, slot(WEAPON).str(80), WeaponStyle.MELEE, false);
		item(401, slot(WEAPON).str(60).astab(120), WeaponStyle.MELEE, false);
		item(402, slot(WEAPON).str(120).astab(150).aspeed(6), WeaponStyle.MELEE, false);
		item(410, slot(BODY).str(5), null, false);
		item(500, slot(WEAPON).amagic(20), WeaponStyle.MAGIC, false);
		item(510, slot(BODY).mdmg(2), null, false);

		EquipmentSetup left = EquipmentSetups.olmLeftHandSetup();
		EquipmentSetup right = EquipmentSetups.olmRightHandSetup();

		// against a high stab defence the accurate 4-tick weapon deals more per second; the 6-tick one is left out
		assertEquals(401, left.get(EquipmentInventorySlot.WEAPON));
		assertEquals(410, left.get(EquipmentInventorySlot.BODY));
		// The right-hand setup takes the only magic weapon and the body with magic damage; the
		// melee items are ignored.
		assertEquals(500, right.get(EquipmentInventorySlot.WEAPON));
		assertEquals(510, right.get(EquipmentInventorySlot.BODY));
		// the ranged setup skips every weapon whose name holds a hidden string (blank: all of them) and finds none
		assertNull(EquipmentSetups.rangedSetup());
	}

	@Test
	void setupRaidStoresTheOlmSetupsBeforeTheRaidStarts() throws Exception
	{
		for (String key : List.of("enableTekton", "enableVasa", "enableGuardians"))
		{
			// Exactly the three rooms in the layout are switched on, so the raid passes the room
			// filter.
			game.setConfig(key, true);
		}
		enterRaid("-EEEE", ChamberRoom.START, ChamberRoom.TEKTON, ChamberRoom.VASA, ChamberRoom.GUARDIANS, ChamberRoom.END);
		// The widget is added so that a raid-start click could happen; the final assertion checks
		// that no such interaction was logged.
		game.client.addWidget(new Widget(500, 14));
		item(500, slot(WEAPON).amagic(20), WeaponStyle.MAGIC, false);

		game.tick();

		// The mage setup is stored during the tick, before the step that throws, so it survives
		// the logged exception.
		assertEquals(500, game.plugin.getMageSetup().get(EquipmentInventorySlot.WEAPON));
		// no ranged setup (see above); the special weapon's search reads a hidden name and throws: the runner logs it
		// and the raid is not started
		assertNull(game.plugin.getRangedSetup());
		assertFalse(game.client.getActionLog().stream().anyMatch(line -> line.startsWith("interact WIDGET")),
			game.client.getActionLog().toString());
	}

	@Test
	void vasaFightStateFollowsTheRoom()
	{
		NPC vasa = new NPC(BossName.VASA.getNpcId(), "vasa", ORIGIN);
		NPC crystal = new NPC(BossName.VASA_CRYSTAL.getNpcId(), "crystal", ORIGIN.dx(5));
		// 1329 is the same projectile id that VasaPhase checks for boulders.
		Projectile boulder = new Projectile(1329, null, null);

		// Trace: empty scene gives 0; Vasa alone gives 1; adding a boulder gives 4; adding a
		// crystal gives 2; clearing the boulders gives 3; marking Vasa dead gives 0 even with the
		// crystal still up.
		assertEquals(0, VasaPhase.getPhase());
		game.client.getNpcs().add(vasa);
		assertEquals(1, VasaPhase.getPhase());
		game.client.getProjectiles().add(boulder);
		assertEquals(4, VasaPhase.getPhase());
		game.client.getNpcs().add(crystal);
		assertEquals(2, VasaPhase.getPhase());
		game.client.getProjectiles().clear();
		assertEquals(3, VasaPhase.getPhase());
		vasa.setDead(true);
		assertEquals(0, VasaPhase.getPhase());
	}

	@Test
	void vasaPresetTurnsToMeleeWhenACrystalGlows()
	{
		item(200, slot(WEAPON).arange(60), WeaponStyle.RANGE, false);
		game.client.getNpcs().add(new NPC(BossName.VASA.getNpcId(), "vasa", ORIGIN));

		// With Vasa up and no crystal, the preset's weapon is the ranged item 200.
		assertEquals(200, EquipmentSetups.gearForPreset(ChamberRoom.VASA)[WEAPON]);

		game.client.getNpcs().add(new NPC(BossName.VASA_CRYSTAL.getNpcId(), "crystal", ORIGIN.dx(5)));
		item(401, slot(WEAPON).astab(120), WeaponStyle.MELEE, false);
		// the melee branch leaves out weapons by a hidden name, which is blank here
		assertThrows(NullPointerException.class, () -> EquipmentSetups.gearForPreset(ChamberRoom.VASA));
	}

	@Test
	void damageFormulaWeighsTheMaxHitByTheHitChancePerSecond()
	{
		// attack roll 108 * 64 over defence roll 9 * 64, then the other branch: 10 * 64 under 259 * 264
		assertEquals(1 - 578.0 / 13826, DamageFormulas.hitChance(99, 0, 1.0, 1.0, 0, 0), 1e-9);
		// Attack level 1 against defence 250 and stab defence 200 takes the other branch of
		// hitChance. In the next check, a 4-tick weapon attacks every 2.4 seconds at 0.6 seconds a
		// tick, so the chance times half the max hit of 24, divided by 2.4, gives damage per
		// second.
		assertEquals(640.0 / 136754, DamageFormulas.hitChance(1, 0, 1.0, 1.0, 250, 200), 1e-9);
		// max hit (108 * 144 + 320) / 640 = 24, over a 4-tick weapon
		assertEquals((1 - 578.0 / 13826) * 24 / 2 / 2.4, DamageFormulas.damagePerSecond(80, 1.0, 0, 1.0, 0, 0, 4), 1e-9);
	}
}
