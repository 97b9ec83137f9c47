/**
 *  Enumeration-style class with five fixed values.
 *
 */

public class Phase
{
    private final int value;

    /**
     * The private constructor limits instances to the five constants below, so they can be
     * compared by identity.
     */
    private Phase(int intValue)
    {
        value = intValue;
    }

    public static final Phase MODE_ZERO = new Phase(0);

    public static final Phase MODE_ONE = new Phase(1);

    public static final Phase MODE_TWO = new Phase(2);

    public static final Phase MODE_THREE = new Phase(3);

    public static final Phase MODE_FOUR = new Phase(4);

    /**
     * Returns the constant's number, from 0 for MODE_ZERO to 4 for MODE_FOUR.
     */
    public final int getValue()
    {
        return value;
    }
}
