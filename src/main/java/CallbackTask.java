/*
 * Timer task that calls step on its BallMover each time it runs.
 */
import java.util.TimerTask;

final class CallbackTask extends TimerTask { private final BallMover mover; CallbackTask(final BallMover mover) { super(); this.mover = mover; }
    public void run() {
        mover.step();
    }
}
