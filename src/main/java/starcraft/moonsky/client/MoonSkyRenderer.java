package starcraft.moonsky.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;

/**
 * Draws the moon sky: a star sphere that turns with the celestial angle, four planets
 * fixed on it, a lit and spinning Earth, and the sun with its glow.
 *
 * With an OptiFine shader pack loaded, the scene follows the pack's sun path rotation and
 * is drawn with OptiFine's sky textured program. If anything throws, the renderer
 * disables itself.
 */
public final class MoonSkyRenderer {

    /**
     * Texture namespace: every sky texture resolves to textures/sky/<name> under it.
     */
    private static final String NS = "starcraftmoonsky";
    private static final ResourceLocation STARS = tex("starmap.jpg");
    // star map variant used on the sphere while a shader pack is loaded
    private static final ResourceLocation STARS_SHADER = tex("starmap_shader.jpg");
    private static final ResourceLocation SUN_DISC = tex("sun_disc.png");
    private static final ResourceLocation SUN_GLOW = tex("sun_glow.png");
    private static final ResourceLocation EARTH = tex("earth.jpg");
    private static final ResourceLocation ATMO = tex("earth_atmo.png");
    private static final ResourceLocation VENUS = tex("venus.png");
    private static final ResourceLocation MARS = tex("mars.png");
    private static final ResourceLocation JUPITER = tex("jupiter.png");
    private static final ResourceLocation SATURN = tex("saturn.png");
    // longitude offset of the star map, in degrees
    private static final double SUN_LAMBDA = 86.0;
    // half size of the sun disc
    private static final float SUN_R = 1.1F;

    private static float partialTicks;
    private static WorldClient world;
    private static Minecraft mc;
    /**
     * Set by the first throwable in renderBodies. Nothing here clears it, so the sky stays off for
     * the session.
     */
    private static boolean failed;
    /**
     * -1 until starSphere compiles the display list; the list is then reused every frame.
     */
    private static int starList = -1;
    // textures that already built their mip chain, by GL texture id
    private static final Set<Integer> mipmapped = new HashSet<>();
    private static long lastLog;
    // OptiFine shader pack interop, looked up by reflection
    private static boolean ofChecked;
    private static Field ofLoaded;      // Shaders.shaderPackLoaded
    private static Field ofSunPath;     // Shaders.sunPathRotation (degrees)
    private static Field ofActiveProgram; // Shaders.activeProgram
    private static Object ofSkyTextured;  // Shaders.ProgramSkyTextured
    private static Method ofPostCelestial; // Shaders.postCelestialRotate
    private static Method ofUseProgram;    // Shaders.useProgram(Program)

    private MoonSkyRenderer() {}

    private static ResourceLocation tex(String name) {
        return new ResourceLocation(NS, "textures/sky/" + name);
    }

    /** Stores the frame's partial ticks, world and client for the following render calls. */
    public static void begin(float partialTicks, WorldClient world, Minecraft mc) {
        MoonSkyRenderer.partialTicks = partialTicks;
        MoonSkyRenderer.world = world;
        MoonSkyRenderer.mc = mc;
    }

    /** Whether the renderer is usable: not disabled and a world is set. */
    public static boolean active() {
        // Does not check mc; renderBodies checks it as well.
        return !failed && world != null;
    }

    // --- OptiFine shader pack interop ------------------------------------------------------

    private static void initOf() {
        if (ofChecked) return;
        ofChecked = true;
        try {
            // Without OptiFine this throws and the outer catch nulls every hook, so shadersOn() is
            // always false.
            Class<?> shaders = Class.forName("net.optifine.shaders.Shaders");
            ofLoaded = shaders.getField("shaderPackLoaded");
            ofSunPath = shaders.getField("sunPathRotation");
            try {
                // Optional; when absent, renderBodies skips the call.
                ofPostCelestial = shaders.getMethod("postCelestialRotate");
            } catch (Throwable ignored) {
            }
            // access to the sky textured program; without it the current program is left alone
            try {
                Class<?> program = Class.forName("net.optifine.shaders.Program");
                // These members are private, hence getDeclared* plus setAccessible.
                Field f = shaders.getDeclaredField("ProgramSkyTextured");
                f.setAccessible(true);
                ofSkyTextured = f.get(null);
                ofActiveProgram = shaders.getDeclaredField("activeProgram");
                ofActiveProgram.setAccessible(true);
                ofUseProgram = shaders.getDeclaredMethod("useProgram", program);
                ofUseProgram.setAccessible(true);
            } catch (Throwable t) {
                // A throw can come after some of these were assigned. Clearing all three keeps the
                // program switch all-or-nothing.
                ofSkyTextured = null;
                ofActiveProgram = null;
                ofUseProgram = null;
                System.out.println("[StarCraftMoonSky] OptiFine program switch unavailable: " + t);
            }
        } catch (Throwable ignored) {
            ofLoaded = null;
            ofSunPath = null;
            ofPostCelestial = null;
        }
    }

    private static boolean shadersOn() {
        initOf();
        try {
            // Read on every call, so loading or unloading a pack takes effect on the next frame.
            return ofLoaded != null && ofLoaded.getBoolean(null);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** The shader pack's sun path rotation in degrees, 0 without a loaded shader pack. */
    public static float tilt() {
        if (!shadersOn() || ofSunPath == null) return 0f;
        try {
            return ofSunPath.getFloat(null);
        } catch (Throwable ignored) {
            return 0f;
        }
    }

    /** Rotates the current matrix about Z by the sun path tilt. */
    public static void applyTilt() {
        float t = tilt();
        if (t != 0f) GL11.glRotatef(t, 0f, 0f, 1f);
    }

    /**
     * Switches OptiFine to its sky textured program while a shader pack is loaded.
     * Returns the previously active program to restore, or null when nothing was switched.
     */
    private static Object useSkyTexturedProgram() {
        // ofActiveProgram is set before ofUseProgram in the same block and cleared with it, so it
        // is non-null here.
        if (ofUseProgram == null || ofSkyTextured == null || !shadersOn()) {
            return null;
        }
        try {
            Object prev = ofActiveProgram.get(null);
            // prev is returned even when no switch happened; restoreProgram then skips it.
            if (prev != ofSkyTextured) ofUseProgram.invoke(null, ofSkyTextured);
            return prev;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Restore the program useSkyTexturedProgram() saved (skip for the sky program itself). */
    private static void restoreProgram(Object prev) {
        if (prev == null || prev == ofSkyTextured) return;
        try {
            ofUseProgram.invoke(null, prev);
        } catch (Throwable ignored) {
        }
    }

    /** Draws stars, planets, Earth and sun. */
    public static void renderBodies() {
        // begin() must have been called first; otherwise world or mc is null and nothing is drawn.
        if (failed || world == null || mc == null) return;
        initOf();
        // Popped in finally, so blend, depth, fog, cull and color state come back even after a
        // throw.
        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_DEPTH_BUFFER_BIT
            | GL11.GL_FOG_BIT | GL11.GL_POLYGON_BIT | GL11.GL_CURRENT_BIT);
        // A throw can leave the inner pushes below open, so finally pops back to this depth.
        int depth = GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH);
        GL11.glPushMatrix();
        // Declared outside the try so the finally block can restore it.
        Object prevProgram = null;
        try {
            prevProgram = useSkyTexturedProgram();
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_FOG);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glDepthMask(false);

            boolean shaders = shadersOn();
            float tiltDeg = tilt();
            float celestial = world.func_72826_c(partialTicks); // 0..1, one full turn per day
            float dome = celestial * 360f;
            double a = Math.toRadians(dome);
            double tiltRad = Math.toRadians(tiltDeg);
            // sun direction in world space, including the Z-axis tilt
            double[] base = {-Math.sin(a), Math.cos(a) * Math.cos(tiltRad), -Math.cos(a) * Math.sin(tiltRad)};
            // 1 with the sun well above the horizon, 0 below it
            float dayFact = (float) Math.max(0.0, Math.min(1.0, base[1] * 4.0 + 0.30));

            // ---- stars: sphere turning with the celestial angle ----
            GL11.glPushMatrix();
            // Keep this rotation chain (-90 about Y, tilt about Z, dome about X) identical to the
            // sun's chain below, or the sun drifts off the star map.
            GL11.glRotatef(-90f, 0f, 1f, 0f);
            if (tiltDeg != 0f) GL11.glRotatef(tiltDeg, 0f, 0f, 1f);
            GL11.glRotatef(dome, 1f, 0f, 0f);
            // Called only with a shader pack loaded, after the sphere's rotation is in place;
            // failures are ignored.
            if (ofPostCelestial != null && shaders) {
                try {
                    ofPostCelestial.invoke(null);
                } catch (Throwable ignored) {
                }
            }
            // stars are additive
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            // stars dim during the day
            float starDim = 1.0f - 0.35f * dayFact;
            // dayFact is 0.30 at the horizon (base[1] = 0), reaches 1 from base[1] = 0.175 and 0
            // below -0.075. So starDim runs from 1 at night through 0.895 at the horizon to 0.65
            // by day.
            GL11.glColor4f(starDim, starDim, starDim, 1.0f);
            // Repeat along S, since the sphere's u runs 0..1 around the full longitude.
            bindSmooth(shaders ? STARS_SHADER : STARS, true);
            starSphere();
            // Planets use normal alpha blending, white, and inherit the star sphere's matrix.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glColor4f(1f, 1f, 1f, 1f);
            // planets, fixed on the star sphere
            planet(VENUS, 41f, 2f, 0.45f, 0.45f);
            planet(MARS, 118f, 1.5f, 0.36f, 0.36f);
            planet(JUPITER, 158f, -1f, 0.70f, 0.70f);
            planet(SATURN, 207f, 2f, 1.30f, 0.65f);
            GL11.glPopMatrix();

            // ---- earth ----
            earth(tiltDeg, base);

            // ---- sun ----
            GL11.glPushMatrix();
            // Earth was drawn outside any dome rotation, so it stays fixed in the sky while stars
            // and sun turn.
            GL11.glRotatef(-90f, 0f, 1f, 0f);
            if (tiltDeg != 0f) GL11.glRotatef(tiltDeg, 0f, 0f, 1f);
            GL11.glRotatef(dome, 1f, 0f, 0f);
            // glow halos first, then the disc
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            bindSmooth(SUN_GLOW, false);
            GL11.glColor4f(1f, 1f, 1f, 0.20f);
            // Halos, then the disc, each slightly nearer (99.90, 99.85, 99.80) and all inside the
            // 100-unit star sphere.
            quad(5.5f, 5.5f, 99.90f);
            GL11.glColor4f(1f, 1f, 1f, 0.32f);
            quad(2.0f, 2.0f, 99.85f);
            bindSmooth(SUN_DISC, false);
            GL11.glColor4f(0.92f, 0.92f, 0.92f, 1f);
            quad(SUN_R, SUN_R, 99.80f);
            GL11.glPopMatrix();

            // Logs at most once per 120000 ms (two minutes). lastLog starts at 0, so the first
            // frame logs.
            long now = System.currentTimeMillis();
            if (now - lastLog > 120000) {
                lastLog = now;
                // glGetError returns and clears one pending error flag.
                int err = GL11.glGetError();
                Object program = null;
                try {
                    program = ofActiveProgram != null ? ofActiveProgram.get(null) : null;
                } catch (Throwable ignored) {
                }
                System.out.println(String.format(
                    "[StarCraftMoonSky] sky ok: shaders=%s program=%s(before:%s) tilt=%.1f celestial=%.3f sunElev=%.1fdeg glErr=%d",
                    shaders, program, prevProgram, tiltDeg, celestial,
                    Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, base[1])))), err));
            }
        } catch (Throwable t) {
            // Any throwable disables the renderer for good; the finally block still restores GL
            // and program state.
            failed = true;
            System.err.println("[StarCraftMoonSky] sky renderer disabled: " + t);
            t.printStackTrace();
        } finally {
            // Undone in reverse of setup: program first, then matrix, then attributes.
            restoreProgram(prevProgram);
            while (GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH) > depth) GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    /**
     * Binds a texture, generates its mip chain on first bind and sets trilinear filtering.
     * wrapS picks repeating instead of clamped wrapping along S.
     */
    private static void bindSmooth(ResourceLocation tex, boolean wrapS) {
        // Bound through the texture manager, then the GL id is read back to key the mip set.
        mc.func_110434_K().func_110577_a(tex);
        int id = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        // The id is recorded before generation, so a failed glGenerateMipmap is not retried.
        if (!mipmapped.contains(id)) {
            mipmapped.add(id);
            try {
                GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
            } catch (Throwable ignored) {
            }
        }
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR_MIPMAP_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S,
            wrapS ? GL11.GL_REPEAT : GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
    }

    /** Textured quad at height dist along +Y, with half extents halfX and halfZ. */
    private static void quad(float halfX, float halfZ, float dist) {
        // Flat quad in the plane y = dist, with texture corners (0,0) to (1,1).
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0f, 0f);
        GL11.glVertex3f(-halfX, dist, -halfZ);
        GL11.glTexCoord2f(1f, 0f);
        GL11.glVertex3f(halfX, dist, -halfZ);
        GL11.glTexCoord2f(1f, 1f);
        GL11.glVertex3f(halfX, dist, halfZ);
        GL11.glTexCoord2f(0f, 1f);
        GL11.glVertex3f(-halfX, dist, halfZ);
        GL11.glEnd();
    }

    /**
     * A planet on the star sphere, placed by a pitch rotation about X and an azimuth
     * rotation about Z.
     */
    private static void planet(ResourceLocation tex, float pitch, float azim, float halfX, float halfZ) {
        GL11.glPushMatrix();
        // Pitch about X, then azimuth about Z, both inside the star sphere's frame.
        GL11.glRotatef(pitch, 1f, 0f, 0f);
        GL11.glRotatef(azim, 0f, 0f, 1f);
        bindSmooth(tex, false);
        // At 99.5, planets sit nearer than the sun quads (99.8 to 99.9).
        quad(halfX, halfZ, 99.50f);
        GL11.glPopMatrix();
    }

    /**
     * 48 latitude bands by 96 longitude slices makes 4608 quads, built once.
     */
    private static final int ST_N = 48, SL_N = 96;
    private static final float STAR_RADIUS = 100f;

    /** The star sphere, compiled once into a display list; the rotation comes from the GL matrix. */
    private static void starSphere() {
        // The list stores fixed positions only; the per-frame rotation comes from the current
        // matrix.
        if (starList < 0) {
            double lon0 = Math.toRadians(SUN_LAMBDA);
            starList = GL11.glGenLists(1);
            GL11.glNewList(starList, GL11.GL_COMPILE);
            GL11.glBegin(GL11.GL_QUADS);
            for (int i = 0; i < ST_N; i++) {
                // Latitude runs from +90 to -90 degrees as t runs from 0 to 1.
                double pitch1 = Math.PI / 2 - Math.PI * i / ST_N, pitch2 = Math.PI / 2 - Math.PI * (i + 1) / ST_N;
                float t1 = (float) i / ST_N, t2 = (float) (i + 1) / ST_N;
                for (int j = 0; j < SL_N; j++) {
                    double dom1 = 2 * Math.PI * j / SL_N, dom2 = 2 * Math.PI * (j + 1) / SL_N;
                    float s1 = (float) j / SL_N, s2 = (float) (j + 1) / SL_N;
                    starVertex(dom1, pitch1, lon0, s1, t1);
                    starVertex(dom1, pitch2, lon0, s1, t2);
                    starVertex(dom2, pitch2, lon0, s2, t2);
                    starVertex(dom2, pitch1, lon0, s2, t1);
                }
            }
            GL11.glEnd();
            GL11.glEndList();
        }
        GL11.glCallList(starList);
    }

    /** Vertex on the star sphere from longitude and latitude, shifted by the map's longitude offset. */
    private static void starVertex(double dome, double pitch, double lon0, float u, float v) {
        // Example: pitch = pi/2 puts the vertex at (-100, 0, 0). Longitude is shifted by
        // SUN_LAMBDA (86 degrees) before placement.
        double cosp = Math.cos(pitch);
        GL11.glTexCoord2f(u, v);
        GL11.glVertex3f((float) (-Math.sin(pitch) * STAR_RADIUS),
            (float) (cosp * Math.cos(dome - lon0) * STAR_RADIUS),
            (float) (-cosp * Math.sin(dome - lon0) * STAR_RADIUS));
    }

    // --- earth as a lit sphere ----------------------------------------------------------------
    private static final int RINGS_N = 16, SEG_N = 64;

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private static double[] cross(double[] a, double[] b) {
        return new double[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private static double[] norm(double[] v) {
        double m = Math.sqrt(dot(v, v));
        return new double[]{v[0] / m, v[1] / m, v[2] / m};
    }

    /** Rotates p about its Z axis by azim and maps the result into the world frame. */
    private static double[] toWorld(double[] p, double azim) {
        double x = p[0] * Math.cos(azim) - p[1] * Math.sin(azim);
        double y = p[0] * Math.sin(azim) + p[1] * Math.cos(azim);
        // After the rotation about Z, (x, y, z) maps to (-z, y, x).
        return new double[]{
            -p[2],
            y,
            x
        };
    }

    // Earth's place on the sky in degrees, its size, and its spin period in ticks
    private static final double EARTH_PATH_DEG = -35, EARTH_OFF_DEG = 5;
    private static final float EARTH_R = 2.6f;
    private static final double EARTH_SPIN_TICKS = 812.7328140873688;

    private static void earth(float tiltDeg, double[] sun) {
        double tiltRad = Math.toRadians(tiltDeg);
        // direction of the Earth's center
        double[] e = norm(toWorld(new double[]{
            -Math.sin(Math.toRadians(EARTH_OFF_DEG)),
            Math.cos(Math.toRadians(EARTH_OFF_DEG)) * Math.cos(Math.toRadians(EARTH_PATH_DEG)),
            Math.cos(Math.toRadians(EARTH_OFF_DEG)) * Math.sin(Math.toRadians(EARTH_PATH_DEG))}, tiltRad));

        // With no tilt, h is (0, 0, -1). k is perpendicular to both h and e.
        double[] h = norm(toWorld(new double[]{-1, 0, 0}, tiltRad));
        double[] k = norm(cross(h, e));
        double axialTilt = Math.toRadians(23.44);
        // polar axis, then a screen basis (g, f) around e with g along the projected axis
        double[] m0 = norm(new double[]{h[0] * Math.cos(axialTilt) + k[0] * Math.sin(axialTilt), h[1] * Math.cos(axialTilt) + k[1] * Math.sin(axialTilt), h[2] * Math.cos(axialTilt) + k[2] * Math.sin(axialTilt)});
        double d = dot(m0, e);
        // g is m0 with its component along e removed, so g is perpendicular to e. f = e x g
        // completes the screen basis.
        double[] g = norm(new double[]{m0[0] - d * e[0], m0[1] - d * e[1], m0[2] - d * e[2]});
        double[] f = cross(e, g);
        // equatorial basis (t, j) for the longitude texture coordinate
        double[] t = cross(m0, g); if (dot(t, t) < 1e-6) t = cross(m0, f);
        t = norm(t);
        double[] j = cross(m0, t);
        // spin angle in radians
        double spin = ((double) world.func_82737_E() + partialTicks) % EARTH_SPIN_TICKS / EARTH_SPIN_TICKS * Math.PI * 2.0 + 2.2;

        // spin covers 0..2pi once every EARTH_SPIN_TICKS ticks, plus a 2.2 rad offset. The
        // modulo is taken before scaling, which keeps the value small.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        bindSmooth(EARTH, true);
        float earthDist = 99f;

        // hemisphere facing the viewer: rings of latitude by longitude segments
        GL11.glBegin(GL11.GL_QUADS);
        // Only the near hemisphere: the disc radius sin(theta) goes from 0 at the center to 1 at
        // the rim.
        for (int i = 0; i < RINGS_N; i++) {
            double theta1 = (double) i / RINGS_N * Math.PI / 2.0, theta2 = (double) (i + 1) / RINGS_N * Math.PI / 2.0;
            double r1 = Math.sin(theta1), r2 = Math.sin(theta2);
            for (int seg = 0; seg < SEG_N; seg++) {
                double phi1 = 2 * Math.PI * seg / SEG_N, phi2 = 2 * Math.PI * (seg + 1) / SEG_N;
                double[][] cell = {{r1, phi1}, {r2, phi1}, {r2, phi2}, {r1, phi2}};
                double[] u = new double[4], v = new double[4], lite = new double[4];
                double[][] pt = new double[4][];
                for (int q = 0; q < 4; q++) {
                    double r = cell[q][0], phi = cell[q][1];
                    // The clamp keeps rounding at the rim from putting a negative value into sqrt.
                    double ex = r * Math.cos(phi), ey = r * Math.sin(phi), ez = Math.sqrt(Math.max(0, 1 - ex * ex - ey * ey));
                    // surface normal at this vertex
                    double[] p = {ex * g[0] + ey * f[0] - ez * e[0], ex * g[1] + ey * f[1] - ez * e[1], ex * g[2] + ey * f[2] - ez * e[2]};
                    // Clamped into asin's domain [-1, 1].
                    double lat = Math.asin(Math.max(-1, Math.min(1, dot(p, m0))));
                    // Longitude around the polar axis, minus the spin, shifted by pi. The next
                    // line wraps it into [0, 1).
                    u[q] = (Math.atan2(dot(p, j), dot(p, t)) - spin + Math.PI) / (2 * Math.PI);
                    u[q] -= Math.floor(u[q]);
                    // v is 0 at the north pole and 1 at the south.
                    v[q] = 0.5 - lat / Math.PI;
                    // sunlight with a soft terminator
                    double light = Math.max(0, Math.min(1, (dot(p, sun) + 0.04) / 1.04));
                    // Example: light 0.5 gives 0.015 + 0.985 * 0.5^0.75, about 0.60. Anything at
                    // or below -0.04 gets only the 0.015 floor.
                    lite[q] = 0.015 + 0.985 * Math.pow(light, 0.75);
                    // Uses only the disc offset (ex, ey) and not ez, so Earth is a flat disc at
                    // distance 99 carrying sphere texture and shading.
                    pt[q] = new double[]{
                        e[0] * earthDist + (ex * g[0] + ey * f[0]) * EARTH_R,
                        e[1] * earthDist + (ex * g[1] + ey * f[1]) * EARTH_R,
                        e[2] * earthDist + (ex * g[2] + ey * f[2]) * EARTH_R
                    };
                }
                // quads crossing the texture seam: shift the low u values by one
                double uMin = Math.min(Math.min(u[0], u[1]), Math.min(u[2], u[3]));
                // Example: u values 0.98 and 0.02 span more than 0.5, so 0.02 becomes 1.02. EARTH
                // is bound with repeat along S, so 1.02 samples like 0.02.
                if (Math.max(Math.max(u[0], u[1]), Math.max(u[2], u[3])) - uMin > 0.5) {
                    for (int q = 0; q < 4; q++) if (u[q] < 0.5) u[q] += 1.0;
                }
                for (int q = 0; q < 4; q++) {
                    // The per-vertex gray modulates the texture and is interpolated across the
                    // quad.
                    GL11.glColor4f((float) lite[q], (float) lite[q], (float) lite[q], 1f);
                    GL11.glTexCoord2f((float) u[q], (float) v[q]);
                    GL11.glVertex3f((float) pt[q][0], (float) pt[q][1], (float) pt[q][2]);
                }
            }
        }
        GL11.glEnd();
        // ---- atmosphere glow, stronger on the night side ----
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        bindSmooth(ATMO, false);
        // Alpha is 0.25 at the center of the sun-facing side (dot = 1) and rises to 0.85 when
        // Earth's center points away from the sun (dot = -1).
        GL11.glColor4f(1f, 1f, 1f, (float) (0.25 + 0.6 * Math.max(0, Math.min(1, 0.5 - 0.5 * dot(e, sun)))));
        // 2.6 / 0.8 = 3.25 half size, larger than the 2.6 disc. At 98.9 the glow lies 0.1 nearer
        // than Earth and adds over it.
        float scatterRadius = EARTH_R / 0.8f;
        double scatterDist = earthDist - 0.1;
        GL11.glBegin(GL11.GL_QUADS);
        float[][] corner = {{-1, -1, 0, 0}, {1, -1, 1, 0}, {1, 1, 1, 1}, {-1, 1, 0, 1}};
        for (float[] q : corner) {
            GL11.glTexCoord2f(q[2], q[3]);
            GL11.glVertex3f((float) (e[0] * scatterDist + (q[0] * g[0] + q[1] * f[0]) * scatterRadius),
                (float) (e[1] * scatterDist + (q[0] * g[1] + q[1] * f[1]) * scatterRadius),
                (float) (e[2] * scatterDist + (q[0] * g[2] + q[1] * f[2]) * scatterRadius));
        }
        GL11.glEnd();
    }
}
