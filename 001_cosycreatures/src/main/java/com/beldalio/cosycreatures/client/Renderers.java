/*
 * Supplies the client renderers for eight creatures, each a CreatureRenderer subclass that creates
 * its own render state, copies entity values into it in extractRenderState and returns one fixed
 * texture. Most renderers only forward flags or a stage value from the entity. The moth, serpent
 * and wyvern keep per-entity memory in entity.anim().extra between calls, creating it on first use
 * and replacing anything of another type found there. The moth steps a small flock simulation and
 * the serpent walks a breadcrumb trail each time state is extracted, and both add the time spent
 * to cpuNanos.
 */
package com.beldalio.cosycreatures.client;

import com.beldalio.cosycreatures.BrambleBearEntity;
import com.beldalio.cosycreatures.CosyCreatures;
import com.beldalio.cosycreatures.HeronEntity;
import com.beldalio.cosycreatures.LanternMothEntity;
import com.beldalio.cosycreatures.MossGolemEntity;
import com.beldalio.cosycreatures.OtterEntity;
import com.beldalio.cosycreatures.SerpentEntity;
import com.beldalio.cosycreatures.StagEntity;
import com.beldalio.cosycreatures.WyvernEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** One concrete renderer per creature, in one file. */
final class Renderers {

    /**
     * Private constructor: only the nested renderer classes are meant to be used.
     */
    private Renderers() {}

    // ---------------------------------------------------------------- stag --

    static final class Stag extends CreatureRenderer<StagEntity, StagState, StagModel> {
        static final Identifier TEX = CosyCreatures.id("textures/entity/ridgeback_stag.png");

        Stag(EntityRendererProvider.Context ctx) {
            // Two separately baked models of the same layer and two floats go to CreatureRenderer;
            // their roles are fixed by that superclass.
            super(ctx, new StagModel(ctx.bakeLayer(CosyCreaturesClient.STAG)),
                    new StagModel(ctx.bakeLayer(CosyCreaturesClient.STAG)), 0.6F, 0.55F);
        }

        @Override
        public StagState createRenderState() {
            return new StagState();
        }

        @Override
        public void extractRenderState(StagEntity entity, StagState state, float partialTicks) {
            // The superclass fills the shared fields first; the creature-specific values are added
            // after it.
            super.extractRenderState(entity, state, partialTicks);
            // The state carries the fleeing flag and the antler value, so the renderer does not
            // need the entity later.
            state.flagA = entity.isFleeing();
            state.stage = entity.antlers();
        }

        @Override
        public Identifier getTextureLocation(StagState state) {
            return TEX;
        }
    }

    // ---------------------------------------------------------------- bear --

    static final class Bear extends CreatureRenderer<BrambleBearEntity, BearState, BearModel> {
        static final Identifier TEX = CosyCreatures.id("textures/entity/bramble_bear.png");

        Bear(EntityRendererProvider.Context ctx) {
            super(ctx, new BearModel(ctx.bakeLayer(CosyCreaturesClient.BEAR)),
                    new BearModel(ctx.bakeLayer(CosyCreaturesClient.BEAR)), 0.8F, 0.5F);
        }

        @Override
        public BearState createRenderState() {
            return new BearState();
        }

        @Override
        public void extractRenderState(BrambleBearEntity entity, BearState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            // Only the anger flag is passed on for the bear.
            state.flagA = entity.isAngry();
        }

        @Override
        public Identifier getTextureLocation(BearState state) {
            return TEX;
        }
    }

    // --------------------------------------------------------------- heron --

    static final class Heron extends CreatureRenderer<HeronEntity, HeronState, HeronModel> {
        static final Identifier TEX = CosyCreatures.id("textures/entity/grey_heron.png");

        Heron(EntityRendererProvider.Context ctx) {
            super(ctx, new HeronModel(ctx.bakeLayer(CosyCreaturesClient.HERON)),
                    new HeronModel(ctx.bakeLayer(CosyCreaturesClient.HERON)), 0.35F, 0.6F);
        }

        @Override
        public HeronState createRenderState() {
            return new HeronState();
        }

        @Override
        public void extractRenderState(HeronEntity entity, HeronState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            state.flagA = entity.isFlying();
            state.flagB = entity.isStalking();
            // Three separate flags: flying, stalking and holding a fish.
            state.flagC = entity.hasFish();
            // How much of the body is under the water surface. Flying needs none.
            float depth = entity.isFlying() ? 0.0F : (float) entity.getFluidHeight(FluidTags.WATER);
            // Only depth beyond 0.28 counts as wading: a fluid height of 0.5 gives wade 0.22,
            // anything up to 0.28 gives 0, and a flying heron always gets 0.
            state.wade = Math.max(0.0F, depth - 0.28F);
        }

        @Override
        public Vec3 getRenderOffset(HeronState state) {
            // Offsets the drawn body by wade along Y; with no wading the superclass offset is kept
            // unchanged.
            return state.wade > 0.0F ? new Vec3(0.0, state.wade, 0.0) : super.getRenderOffset(state);
        }

        @Override
        protected void scale(HeronState state, PoseStack poseStack) {
            super.scale(state, poseStack);
            // An extra uniform 0.74 scale on top of the superclass scaling, so the heron draws at
            // about three quarters size.
            poseStack.scale(0.74F, 0.74F, 0.74F);
        }

        @Override
        public Identifier getTextureLocation(HeronState state) {
            return TEX;
        }
    }

    // --------------------------------------------------------------- otter --

    static final class Otter extends CreatureRenderer<OtterEntity, OtterState, OtterModel> {
        static final Identifier TEX = CosyCreatures.id("textures/entity/river_otter.png");

        Otter(EntityRendererProvider.Context ctx) {
            super(ctx, new OtterModel(ctx.bakeLayer(CosyCreaturesClient.OTTER)),
                    new OtterModel(ctx.bakeLayer(CosyCreaturesClient.OTTER)), 0.35F, 0.55F);
        }

        @Override
        public OtterState createRenderState() {
            return new OtterState();
        }

        @Override
        public void extractRenderState(OtterEntity entity, OtterState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            state.flagA = entity.isFloating();
            state.flagB = entity.isSliding();
            // Floating, sliding and sitting are stored as independent flags.
            state.flagC = entity.isInSittingPose();
        }

        @Override
        protected void setupRotations(OtterState state, PoseStack poseStack, float bodyRot, float scale) {
            super.setupRotations(state, poseStack, bodyRot, scale);
            // Runs after the superclass rotations, so the flip happens in the already body-rotated
            // frame.
            if (state.flagA) {
                // Float on the back: flip belly-up about a point a quarter block up.
                float s = 0.25F * scale;
                poseStack.translate(0.0F, s, 0.0F);
                poseStack.rotateDegrees(Axis.ZP, 180.0F);
                // At scale 1 this moves up 0.25, turns 180 degrees about Z, then moves 0.35 along
                // the flipped axis; both distances scale with the entity.
                poseStack.translate(0.0F, -s - 0.1F * scale, 0.0F);
            }
        }

        @Override
        public Identifier getTextureLocation(OtterState state) {
            return TEX;
        }
    }

    // ---------------------------------------------------------------- golem --

    static final class Golem extends CreatureRenderer<MossGolemEntity, GolemState, MossGolemModel> {
        static final Identifier TEX = CosyCreatures.id("textures/entity/moss_golem.png");

        Golem(EntityRendererProvider.Context ctx) {
            super(ctx, new MossGolemModel(ctx.bakeLayer(CosyCreaturesClient.GOLEM)),
                    new MossGolemModel(ctx.bakeLayer(CosyCreaturesClient.GOLEM)), 1.1F, 0.6F);
        }

        @Override
        public GolemState createRenderState() {
            return new GolemState();
        }

        @Override
        public void extractRenderState(MossGolemEntity entity, GolemState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            state.flagA = entity.isDormant();
            state.flagB = entity.isBlooming();
            // Dormant, blooming and sitting are stored as independent flags.
            state.flagC = entity.isInSittingPose();
        }

        @Override
        public Identifier getTextureLocation(GolemState state) {
            return TEX;
        }
    }

    // ------------------------------------------------------------------ moth --

    // A tiny hand-written boids flock per lantern (12–30 bodies), advanced in extractRenderState().
    static final class Moth extends CreatureRenderer<LanternMothEntity, MothState, MothModel> {
        static final Identifier TEX = CosyCreatures.id("textures/entity/lantern_moth.png");
        /** Boid steps simulated so far. */
        public static long steps;
        /** Per-lantern flock: positions, velocities, personal phase, wing flap phase. */
        static final class Swarm {
            /**
             * Capacity of every per-insect array; n never exceeds it, since 12 plus floorMod(hash,
             * 19) is at most 30.
             */
            static final int MAX = 30;
            final int n;
            /**
             * Positions in model units around the lantern, at 16 units per block as the motion
             * conversion below uses.
             */
            final float[] px = new float[MAX], py = new float[MAX], pz = new float[MAX];
            final float[] vx = new float[MAX], vy = new float[MAX], vz = new float[MAX];
            final float[] ph = new float[MAX], flap = new float[MAX];
            /**
             * ageInTicks of the previous step; NaN means never stepped, which zeroes the first dt
             * and seeds ex, ey and ez.
             */
            float last = Float.NaN;
            double ex, ey, ez; // last entity position

            Swarm(LanternMothEntity e) {
                // floorMod stays in 0..18 even for a negative hashCode, so n is 12..30; a hash of
                // -1 gives 18 and n = 30.
                n = 12 + Math.floorMod(e.getUUID().hashCode(), 19); // 12–30 fireflies
                // Seeded from the UUID, so a rebuilt swarm for the same entity starts with the
                // same layout.
                Random r = new Random(e.getUUID().getLeastSignificantBits());
                for (int i = 0; i < n; i++) {
                    // X and Z spread over about ±9 units, Y over 9..19 around 14; vertical
                    // velocity starts at zero.
                    px[i] = (r.nextFloat() - 0.5F) * 18.0F;
                    py[i] = 14.0F + (r.nextFloat() - 0.5F) * 10.0F; // a living column, not a ball
                    pz[i] = (r.nextFloat() - 0.5F) * 18.0F;
                    vx[i] = (r.nextFloat() - 0.5F);
                    vz[i] = (r.nextFloat() - 0.5F);
                    ph[i] = r.nextFloat();
                    // 6.28 is close to 2π, so each flap starts somewhere within one cycle.
                    flap[i] = r.nextFloat() * 6.28F;
                }
            }
        }

        Moth(EntityRendererProvider.Context ctx) {
            super(ctx, new MothModel(ctx.bakeLayer(CosyCreaturesClient.MOTH)),
                    new MothModel(ctx.bakeLayer(CosyCreaturesClient.MOTH)), 0.0F, 1.0F);
        }

        @Override
        public MothState createRenderState() {
            return new MothState();
        }

        @Override
        public void extractRenderState(LanternMothEntity entity, MothState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            long t0 = System.nanoTime();
            // Reuses a Swarm stored on the entity; if the slot is empty or holds another type, a
            // fresh Swarm replaces it.
            Swarm w = entity.anim().extra instanceof Swarm s ? s : new Swarm(entity);
            entity.anim().extra = w;

            // Swarm centre = the lantern. Mirror its motion into the swarm so the flock
            // travels with it. Jumps of more than 8 blocks are teleports, not motion,
            // so they reset instead.
            double x = Mth.lerp(partialTicks, entity.xo, entity.getX());
            double y = Mth.lerp(partialTicks, entity.yo, entity.getY());
            double z = Mth.lerp(partialTicks, entity.zo, entity.getZ());
            // Elapsed ticks since the last step, clamped to 0..3: last 100 and now 104.5 gives 3,
            // and a repeat at the same age or an older age gives 0.
            float dt = Float.isNaN(w.last) ? 0.0F : Math.clamp(state.ageInTicks - w.last, 0.0F, 3.0F);
            // The teleport test sums X and Z distance only, so vertical jumps never reset.
            if (Float.isNaN(w.last) || Math.abs(x - w.ex) + Math.abs(z - w.ez) > 8.0) {
                // Setting the stored position to the current one makes the following delta zero,
                // so a reset moves no insect.
                w.ex = x; w.ey = y; w.ez = z;
            }
            // Lantern motion since the last call in model units: 0.5 blocks becomes 8 units.
            float sx = (float) (x - w.ex) * 16.0F, sy = (float) (y - w.ey) * 16.0F, sz = (float) (z - w.ez) * 16.0F;
            w.ex = x; w.ey = y; w.ez = z;

            boolean lit = entity.atLight();
            float pull = lit ? 0.028F : 0.01F; // pull towards the lantern, stronger when lit
            float homeY = lit ? 12.0F : 14.0F;  // resting height of the column
            float t = state.ageInTicks;
            for (int i = 0; i < w.n; i++) {
                // Track the moth first — position only, never velocity — then dawdle.
                w.px[i] += sx;
                w.py[i] += sy;
                w.pz[i] -= sz;
                // With dt 0 (first call, same age, or time going back) the insects still follow
                // the lantern offset but take no simulated step and steps is not counted.
                if (dt <= 0.0F) continue; // paused: hold the formation, don't run the boids physics
                float ax = -w.px[i] * pull;            // gravitate to the lantern (keeps the column)
                // Spring toward (0, homeY, 0): an insect at py 20 with the lantern lit gets ay =
                // (12 - 20) × 0.028 = -0.224.
                float ay = (homeY - w.py[i]) * pull;
                float az = -w.pz[i] * pull;
                for (int j = 0; j < w.n; j++) { // neighbour separation
                    if (j == i) continue;
                    float ddx = w.px[i] - w.px[j], ddy = w.py[i] - w.py[j], ddz = w.pz[i] - w.pz[j];
                    float d2 = ddx * ddx + ddy * ddy + ddz * ddz;
                    if (d2 < 9.0F) { // inside 3 units: soft push apart
                        // The push weakens as squared distance grows, 0.2 at d2 0 and about 0.0125
                        // near d2 9; the +0.6 keeps coinciding insects from dividing by zero.
                        float k2 = 0.12F / (d2 + 0.6F);
                        ax += ddx * k2; ay += ddy * k2; az += ddz * k2;
                    }
                }
                // Drift: low-frequency sine flow, phase-shifted per firefly.
                float q = w.ph[i] * 6.28F;
                // Each axis uses its own frequency and phase multiple, so the drift does not line
                // up between axes.
                ax += Mth.sin(t * 0.13F + q) * 0.07F;
                ay += Mth.sin(t * 0.17F + q * 2.0F) * 0.05F;
                az += Mth.cos(t * 0.11F + q * 3.0F) * 0.07F;
                // Integrate, damp, and clamp the speed into a lazy band.
                w.vx[i] = (w.vx[i] + ax * dt) * 0.985F;
                w.vy[i] = (w.vy[i] + ay * dt) * 0.985F;
                w.vz[i] = (w.vz[i] + az * dt) * 0.985F;
                float sp = (float) Math.sqrt(w.vx[i] * w.vx[i] + w.vy[i] * w.vy[i] + w.vz[i] * w.vz[i]);
                float lo = 0.25F, hi = 1.3F;
                // Speed is forced into 0.25..1.3: a speed of 2.6 gets k 0.5, a speed of 0.1 gets k
                // 2.5, and speeds at or below 1e-4 are left alone rather than divided by almost
                // zero.
                float k = sp > hi ? hi / sp : (sp < lo && sp > 1.0E-4F ? lo / sp : 1.0F);
                w.vx[i] *= k; w.vy[i] *= k; w.vz[i] *= k;
                w.px[i] += w.vx[i] * dt;
                w.py[i] += w.vy[i] * dt;
                w.pz[i] += w.vz[i] * dt;
                // ph is in [0, 1), so each insect flaps between 1.5 and 2.2 radians per tick.
                w.flap[i] += dt * (1.5F + w.ph[i] * 0.7F); // flap rate varies per insect
                steps++;
            }
            // Stored after the loop so the next dt is measured from this call.
            w.last = state.ageInTicks;

            // Local frame = swarm centre; orientation from the insect's own velocity.
            state.count = w.n;
            for (int i = 0; i < w.n; i++) {
                state.x[i] = w.px[i];
                state.y[i] = w.py[i];
                state.z[i] = w.pz[i];
                // Yaw in radians, facing along the horizontal velocity.
                state.yaw[i] = (float) Math.atan2(-w.vx[i], -w.vz[i]);
                float h = (float) Math.sqrt(w.vx[i] * w.vx[i] + w.vz[i] * w.vz[i]);
                // Pitch compares vertical with horizontal speed and is scaled by 0.6; the 0.001
                // floor keeps pure vertical motion defined, and vy equal to h gives 45° × 0.6 =
                // 27°.
                state.pitch[i] = (float) Math.atan2(w.vy[i], Math.max(h, 0.001F)) * 0.6F;
                state.flap[i] = w.flap[i];
            }
            // Time spent in this method is added to the inherited cpuNanos counter.
            cpuNanos += System.nanoTime() - t0;
        }

        /**
         * Left empty so the superclass body rotation is not applied at all.
         */
        @Override
        protected void setupRotations(MothState state, PoseStack poseStack, float bodyRot, float scale) {
            // No body rotation: each firefly is placed and oriented from the render state.
        }

        @Override
        protected int getBlockLightLevel(LanternMothEntity entity, BlockPos pos) {
            // Always full block light, whatever the position.
            return 15; // self-illuminated
        }

        @Override
        protected AABB getBoundingBoxForCulling(LanternMothEntity entity, float partialTicks) {
            // Grows the culling box by 1.5 blocks on every side so the flock around the lantern is
            // tested against a larger area than the entity itself.
            return super.getBoundingBoxForCulling(entity, partialTicks).inflate(1.5);
        }

        @Override
        public Identifier getTextureLocation(MothState state) {
            return TEX;
        }
    }

    // ---------------------------------------------------------------- serpent --

    // The body is a trail-follow: the client keeps a breadcrumb path of the head (a new
    // point every 15 cm of path) and draws each segment at a fixed arclength behind the
    // head, so waves travel head to tail as you watch.
    static final class Serpent extends CreatureRenderer<SerpentEntity, SerpentState, SerpentModel> {
        static final Identifier TEX = CosyCreatures.id("textures/entity/deepwater_serpent.png");
        /**
         * Capacity of the trail; the oldest point falls off once it is full.
         */
        static final int N = 96; // breadcrumb buffer size

        Serpent(EntityRendererProvider.Context ctx) {
            super(ctx, new SerpentModel(ctx.bakeLayer(CosyCreaturesClient.SERPENT)),
                    new SerpentModel(ctx.bakeLayer(CosyCreaturesClient.SERPENT)), 0.6F, 0.5F);
        }

        /** Breadcrumb trail: world points, index 0 = the head. */
        static final class Path {
            final double[] x = new double[N], y = new double[N], z = new double[N];
            /**
             * Number of valid trail points, 0..N.
             */
            int n;
        }

        @Override
        public SerpentState createRenderState() {
            return new SerpentState();
        }

        @Override
        public void extractRenderState(SerpentEntity entity, SerpentState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            long t0 = System.nanoTime();
            // Same reuse-or-replace pattern as the moth swarm, with its own Path type.
            Path p = entity.anim().extra instanceof Path s ? s : new Path();
            entity.anim().extra = p;

            double fx = Mth.lerp(partialTicks, entity.xo, entity.getX());
            double fy = Mth.lerp(partialTicks, entity.yo, entity.getY());
            double fz = Mth.lerp(partialTicks, entity.zo, entity.getZ());
            final double lift = 1.501 - 15.5 / 16.0; // head height above the entity position
            double hx = fx, hy = fy + lift, hz = fz;

            // 64 is 8 squared, so a head more than 8 blocks from the newest point clears the
            // trail.
            if (p.n > 0 && sq(hx - p.x[0], hy - p.y[0], hz - p.z[0]) > 64.0) {
                p.n = 0; // respawn / teleport: drop the stale trail instead of dragging it across the world
            }
            // A point is added only when the head has moved over 0.15 blocks (0.0225 is 0.15
            // squared); m = min(n, 95) shifts the trail down, drops the oldest when full and keeps
            // n at most 96.
            if (p.n == 0 || sq(hx - p.x[0], hy - p.y[0], hz - p.z[0]) > 0.0225) {
                int m = Math.min(p.n, N - 1);
                System.arraycopy(p.x, 0, p.x, 1, m);
                System.arraycopy(p.y, 0, p.y, 1, m);
                System.arraycopy(p.z, 0, p.z, 1, m);
                p.x[0] = hx; p.y[0] = hy; p.z[0] = hz;
                p.n = m + 1;
            }

            // Walk the path: segment i lives at arclength (i+1) segments behind the head.
            // World offsets are rotated by the body yaw into the model frame, so the pose
            // is oriented to the creature, not the world.
            double sp = SerpentModel.SPACING / 16.0; // model px per segment, 16 px per block
            // Angle that turns world offsets into the body frame in the rotation below.
            float th = (180.0F - state.bodyRot) * Mth.DEG_TO_RAD;
            float cos = Mth.cos(th), sin = Mth.sin(th);
            // When the trail runs out, segments continue straight along (sin, -cos) of bodyRot.
            double bx = Mth.sin(state.bodyRot * Mth.DEG_TO_RAD);
            double bz = -Mth.cos(state.bodyRot * Mth.DEG_TO_RAD);
            // The cursor starts at the head and only moves back along the trail; k, the next trail
            // index, carries over between segments.
            double ax = hx, ay = hy, az = hz;
            int k = 0;
            // Model position of the previous segment, starting at (0, 15.5, 0), which segment 0
            // faces toward.
            float px = 0, py = 15.5F, pz = 0;
            // Speed 0 gives 0.6 and any speed of 0.125 or more gives 1.0.
            float swim = 0.6F + Math.min(1.0F, state.speed * 8.0F) * 0.4F; // wave grows with speed
            // Twelve segments are posed, so the state arrays must hold at least twelve entries.
            for (int i = 0; i < SerpentModel.SEGS; i++) {
                // Each segment consumes 7/16 = 0.4375 blocks of path.
                double need = sp;
                double wx = ax, wy = ay, wz = az;
                while (need > 1.0E-6) {
                    double nx, ny, nz;
                    if (k < p.n) {
                        nx = p.x[k]; ny = p.y[k]; nz = p.z[k];
                    } else { // past the trail's end: extend straight along the body's facing
                        nx = ax + bx * need; ny = ay; nz = az + bz * need;
                    }
                    double d = Math.sqrt(sq(nx - ax, ny - ay, nz - az));
                    // A point lying on the cursor is skipped; once k goes past the trail end the
                    // walk stops and the rest of need is dropped.
                    if (d < 1.0E-6) { k++; if (k > p.n) break; continue; }
                    // Partial move: with need 0.4375 and the next point 1.0 away, the cursor goes
                    // 43.75% of the way and k stays.
                    if (d >= need) {
                        double f = need / d;
                        ax += (nx - ax) * f; ay += (ny - ay) * f; az += (nz - az) * f;
                        need = 0;
                    } else {
                        // Otherwise the whole leg is used up and the walk moves on to the next
                        // point.
                        need -= d;
                        ax = nx; ay = ny; az = nz;
                        k++;
                    }
                }
                // Sideways sine along the path direction: amplitude ramps up tail-ward, and
                // the phase marches by `i` so the wave visibly runs head → tail.
                double tx = ax - wx, tz = az - wz;
                double tl = Math.sqrt(tx * tx + tz * tz);
                // Horizontal unit normal (-tz, tx) to the segment's travel; with no horizontal
                // travel it is zero and that segment gets no sway.
                double nxp = tl > 1.0E-5 ? -tz / tl : 0, nzp = tl > 1.0E-5 ? tx / tl : 0;
                // Amplitude grows from 0.03 at segment 0 to 0.228 at segment 11 (times swim), and
                // the −0.75 per segment delays each crest down the body.
                double amp = (0.03 + 0.018 * i) * swim * Math.sin(state.ageInTicks * 0.32 - i * 0.75);
                // Offsets are taken from the interpolated entity position, not from the head.
                double ox = ax + nxp * amp - fx;
                double oy = ay - fy;
                double oz = az + nzp * amp - fz;

                float lx = (float) (ox * cos - oz * sin), lz = (float) (ox * sin + oz * cos);
                // To model pixels: X is negated and Y measured down from 1.501 blocks, 16 per
                // block, so oy 0.5 gives my 16.016.
                float mx = -16.0F * lx, my = (float) (16.0 * (1.501 - oy)), mz = 16.0F * lz;
                float dx = px - mx, dy = py - my, dz = pz - mz;
                float h = (float) Math.sqrt(dx * dx + dz * dz);
                state.x[i] = mx;
                state.y[i] = my;
                state.z[i] = mz;
                // Yaw and pitch aim each segment from itself toward the previous one.
                state.yaw[i] = (float) Math.atan2(-dx, -dz);
                state.pitch[i] = (float) Math.atan2(dy, Math.max(h, 0.001F));
                state.roll[i] = 0.0F; // the sinusoid yaw IS the banking
                // This segment becomes the reference for the next.
                px = mx; py = my; pz = mz;
            }
            // Head pitch is clamped to ±45 degrees and converted to radians.
            state.headPitch = Math.clamp(state.xRot, -45.0F, 45.0F) * Mth.DEG_TO_RAD;
            cpuNanos += System.nanoTime() - t0;
        }

        private static double sq(double a, double b, double c) {
            // Squared length, compared against squared thresholds so no square root is needed.
            return a * a + b * b + c * c;
        }

        @Override
        protected AABB getBoundingBoxForCulling(SerpentEntity entity, float partialTicks) {
            // Twelve segments cover 5.25 blocks of path behind the head, which the 6-block
            // inflation spans.
            return super.getBoundingBoxForCulling(entity, partialTicks).inflate(6.0);
        }

        @Override
        public Identifier getTextureLocation(SerpentState state) {
            return TEX;
        }
    }

    // ---------------------------------------------------------------- wyvern --

    static final class Wyvern extends CreatureRenderer<WyvernEntity, WyvernState, WyvernModel> {
        static final Identifier TEX = CosyCreatures.id("textures/entity/ember_wyvern.png");

        Wyvern(EntityRendererProvider.Context ctx) {
            super(ctx, new WyvernModel(ctx.bakeLayer(CosyCreaturesClient.WYVERN)),
                    new WyvernModel(ctx.bakeLayer(CosyCreaturesClient.WYVERN)), 1.0F, 0.5F);
        }

        /** Phase/climb memory between frames. */
        static final class Phase {
            /**
             * Starts at -1 so the first call records since, unless phase() itself returns -1.
             */
            int phase = -1;
            float since;
            float climb;
        }

        @Override
        public WyvernState createRenderState() {
            return new WyvernState();
        }

        @Override
        public void extractRenderState(WyvernEntity entity, WyvernState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            Phase ph = entity.anim().extra instanceof Phase s ? s : new Phase();
            entity.anim().extra = ph;

            int p = entity.phase();
            // On a phase change the current age is stored; phaseTime counts from that call.
            if (p != ph.phase) {
                ph.phase = p;
                ph.since = state.ageInTicks;
            }
            // Smoothed vertical velocity: the dives swoop, not snap.
            float vy = (float) (entity.getY() - entity.yo);
            // Exponential smoothing of 10% per call: from 0 with vy 0.5, climb becomes 0.05, then
            // 0.095.
            ph.climb += (vy - ph.climb) * 0.1F;

            // Any nonzero phase sets the flight flag.
            state.flagA = p != WyvernEntity.PERCH;
            state.stage = p;
            state.climb = ph.climb;
            // Converted to seconds at 20 ticks each: 30 ticks after a change gives 1.5.
            state.phaseTime = (state.ageInTicks - ph.since) / 20.0F;
        }

        @Override
        protected void setupRotations(WyvernState state, PoseStack poseStack, float bodyRot, float scale) {
            super.setupRotations(state, poseStack, bodyRot, scale);
            // Skipped while dying, so the superclass death pose is not mixed with the flight pose.
            if (state.flagA && state.deathTime <= 0.0F) {
                // Bank into the turn, and tilt with the climb: the flight pose.
                poseStack.translate(0.0F, 1.1F * scale, 0.0F);
                // Roll in radians: lean 0.1 gives −0.32, limited to ±0.6.
                poseStack.rotate(Axis.ZP, Math.clamp(-state.lean * 3.2F, -0.6F, 0.6F));
                // Pitch follows xRot clamped to −40..50 degrees, then scaled by 0.6 to −24..30
                // degrees.
                poseStack.rotateDegrees(Axis.XP, Math.clamp(state.xRot, -40.0F, 50.0F) * 0.6F);
                poseStack.translate(0.0F, -1.1F * scale, 0.0F);
            }
        }

        @Override
        protected AABB getBoundingBoxForCulling(WyvernEntity entity, float partialTicks) {
            // Grows the culling box by 3 blocks on every side.
            return super.getBoundingBoxForCulling(entity, partialTicks).inflate(3.0);
        }

        @Override
        public Identifier getTextureLocation(WyvernState state) {
            return TEX;
        }
    }
}
