import java.util.Random;

/**
 *  Random number source derived from java.util.Random.
 *
 */

class GameRandom extends Random
{
    public GameRandom()
    {
    }
}
