package unnamed;

/**
 * The player's pointer selection. Player keeps the current one in cursor and drops it on
 * reset; nothing else reads it.
 */
public final class Cursor
{
}
