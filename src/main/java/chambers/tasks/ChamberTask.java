/*
 * Base for raid tasks: the constructor caches the plugin's raid layout, its room list and the room
 * at the given index, and each subclass reports through isActive whether it applies.
 */
package chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class ChamberTask {
    protected SquireChambersPlugin plugin;

    protected RaidLayout layout;

    protected int roomIndex;

    protected List<RoomLayout> rooms;

    protected RoomLayout room;

    public ChamberTask(SquireChambersPlugin plugin, int roomIndex) {
        this.plugin = plugin;
        this.layout = plugin.getRaidLayout();

        this.roomIndex = roomIndex;
        this.rooms = plugin.getRooms();
        // List.get throws if roomIndex is outside the plugin's room list, so that list must
        // already be filled when a task is built.
        this.room = rooms.get(roomIndex);
    }

    public abstract boolean isActive();
}
