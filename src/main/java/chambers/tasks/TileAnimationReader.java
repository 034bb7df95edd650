/*
 * Returns the current animation id of a game object's dynamic renderable, or -1 when it has none.
 */
package chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class TileAnimationReader {
    private static int[] noAnimationId;

    static {
        initNoAnimationId();
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    public static int getAnimationId(TileObject object) {
        // The cast accepts only a GameObject or null; a null argument skips both checks below and
        // yields -1.
        GameObject gameObject = (GameObject) object;
        if (isNotNull(gameObject) && (gameObject.getRenderable() instanceof DynamicObject)) {
            DynamicObject dynamicObject = (DynamicObject) gameObject.getRenderable();
            Animation animation = dynamicObject.getAnimation();
            if (isNotNull(animation)) {
                return animation.getId();
            }
        }

        // Also reached when the renderable is not a DynamicObject or its animation is null.
        return noAnimationId[0];
    }

    private static void initNoAnimationId() {
        noAnimationId = new int[1];
        noAnimationId[0] = -1;
    }
}
