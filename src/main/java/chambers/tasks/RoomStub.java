/*
 * Empty class with no fields, constructors or methods.
 */
package chambers.tasks;

public class RoomStub {
}
