/*
 * The Super Destroyers in flight. Each flight is an immutable Pose; callers add poses to FLIGHTS
 * and remove them, and the client's render listener draws whatever the list holds each frame.
 */
package com.example.sbwhelldiver.stratagem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.phys.Vec3;

public final class DestroyerWarp {
    /**
     * Copy-on-write, so the render thread can read it while other threads add and remove flights.
     */
    public static final List<Pose> FLIGHTS = new CopyOnWriteArrayList<>();

    private DestroyerWarp() {}

    /**
     * Where one ship is and how it moves: its position, its yaw in degrees, the unit direction of
     * its motion, and the length in blocks of the trail behind it (0 for none).
     */
    public static final class Pose {
        private final Vec3 position, motion;
        private final double yaw, trailLength;

        public Pose(Vec3 position, double yaw, Vec3 motion, double trailLength) {
            this.position = position; this.yaw = yaw; this.motion = motion.m_82541_(); this.trailLength = trailLength;
        }
        public Vec3 getPosition() { return position; }
        public double getYaw() { return yaw; }
        public Vec3 getMotion() { return motion; }
        public double getTrailLength() { return trailLength; }
    }
}
