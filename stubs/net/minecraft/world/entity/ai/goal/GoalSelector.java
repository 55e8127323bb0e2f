/*
 * Stand-in for Minecraft's goal selector, not shipped: the goals a mob holds, in order.
 */
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    public final List<Goal> goals = new ArrayList<>();

    public void add(Goal goal) { goals.add(goal); }
}
