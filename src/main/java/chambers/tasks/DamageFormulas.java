package chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class DamageFormulas {

    /**
     * Chance that the attack roll beats the defence roll.
     * @param offence the player's current attack level
     * @param offenceBonus the player's attack bonus
     * @param offencePrayer multiplier on the whole attack roll, 1.0 for none
     * @param offenceStyle multiplier on the attack level
     * @param defence the target's defence level
     * @param defenceBonus the target's defence bonus
     * @return the probability of hitting
     */
    public static double hitChance(int offence, int offenceBonus, double offencePrayer, double offenceStyle, int defence, int defenceBonus) {
        // attackRoll = attack roll
        double attackRoll = attackRoll(offence, offenceBonus, offencePrayer, offenceStyle);
        // defenceRoll = enemy defence roll
        double defenceRoll = defenceRoll(defence, defenceBonus);

        double chance;
        if (isPositive(compareDoubles(attackRoll, defenceRoll))) {
            chance = 1.0 - ((defenceRoll + 2) / (2 * (attackRoll + 1)));
        }
        else {
            chance = attackRoll / (2 * (defenceRoll + 1));
        }
        return chance;
    }

    private static int compareDoubles(double d, double d2) {
        return d > d2 ? 1 : d == d2 ? 0 : -1;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    public static double damagePerSecond(int strengthBonus, double strengthPrayer, int attackBonus, double offencePrayer, int defenceLevel, int defBonus, int attackSpeed) {
        int strength = Skills.getLevel(Skill.STRENGTH);
        int offence = Skills.getLevel(Skill.ATTACK);
        double maxHit = maxHit(strengthBonus, strength, 1, strengthPrayer);
        // Weighted by the chance to hit
        double ret = hitChance(offence, attackBonus, 1.0, offencePrayer, defenceLevel, defBonus) * maxHit / 2.00;
        // The denominator
        ret = ret / (attackSpeed* 0.6);
        return ret;
    }

    /**
     * Defence roll from a level and an equipment bonus
     */
    public static int defenceRoll(int level, int bonus) {
        return (level + constants[5]) * (bonus + constants[2]);
    }

    /**
     * Max hit from a strength bonus and a level, rounded to the nearest whole hit
     */
    public static int maxHit(int bonus, int level, double levelMultiplier, double modMultiplier) {
        return (applyScaleAlt(level, modMultiplier) * (bonus + constants[2]) + constants[3]) / constants[4];
    }

    /**
     * Attack roll from a level, an equipment bonus and a multiplier on the whole roll
     * @param level the skill level
     * @param points the equipment bonus
     */
    public static int attackRoll(int level, int points, double levelMultiplier, double modMultiplier) {
        return (int)(applyScale(level, modMultiplier) * (points + constants[2]) * levelMultiplier);
    }

    public static int applyScaleAlt(int raw, double percentage) {
        return (int)(raw * percentage) + constants[0] + constants[1];
    }

    public static int applyScale(int raw, double percentage) {
        return (int) (raw * percentage) + constants[0] + constants[1];
    }

    private static int[] constants;
    static {
        constants = new int[6];
        constants[0] = " ".length();
        constants[1] = 8;
        constants[2] = 64;
        constants[3] = 320;
        constants[4] = 640;
        constants[5] = 9;
    }
}
