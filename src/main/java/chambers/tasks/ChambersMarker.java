/*
 * Declares an empty class with no fields, methods or behavior of its own.
 */
package chambers.tasks;

public class ChambersMarker {
}
