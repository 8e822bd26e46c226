// Stand-in for the host's net.minecraft.world.entity.ai.goal.GoalSelector: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs goals by priority: a goal that can be used starts unless a running goal sharing one of its
 * flags has the same or a better (lower) priority; a running goal it outranks is stopped.
 */
public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) { goals.add(new Wrapped(priority, goal)); }

    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.canContinueToUse()) {
                w.running = false;
                w.goal.stop();
            }
        }
        for (Wrapped w : goals) {
            if (w.running || !canReplaceAll(w) || !w.goal.canUse()) continue;
            for (Wrapped o : goals) {
                if (o.running && !Collections.disjoint(o.goal.getFlags(), w.goal.getFlags())) {
                    o.running = false;
                    o.goal.stop();
                }
            }
            w.running = true;
            w.goal.start();
        }
        for (Wrapped w : goals) if (w.running) w.goal.tick();
    }

    private boolean canReplaceAll(Wrapped w) {
        for (Wrapped o : goals) {
            if (o != w && o.running && !Collections.disjoint(o.goal.getFlags(), w.goal.getFlags())
                    && (o.priority <= w.priority || !o.goal.isInterruptable())) return false;
        }
        return true;
    }
}
