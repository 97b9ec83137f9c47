/**
 *  The touch flags the menu canvas reads while the level grid is dragged.
 *
 */

class TouchState
{
    /**
     * Plain flags with no logic of their own; both start false.
     */
    boolean blockWrap;
    boolean fakeDrag;
}
