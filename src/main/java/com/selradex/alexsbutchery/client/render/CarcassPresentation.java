/*
 * Fits carcass bodies, heads, mounts and rugs into item and carry views. Each view measures the
 * carcass once by drawing it into a bounds-collecting buffer under that view's rotations, then
 * caches the resulting box, grip point and contact height. The real draw is then scaled and
 * pivoted around those numbers. renderItem and renderCarry pick a view name, render looks up the
 * tuning profile and measurements, and draw sends each form to the same scene routines the placed
 * blocks use. captureGrip is fed by those routines while measuring and acts only when the buffer
 * is the measuring Capture, while groundEnvelope reproduces the ground view's arithmetic as a box
 * without drawing.
 */
package com.selradex.alexsbutchery.client.render;

import com.github.alexthe666.citadel.client.model.AdvancedModelBox;
import com.github.alexthe666.citadel.client.model.TabulaModelRenderUtils;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.selradex.alexsbutchery.block.RugBlock;
import com.selradex.alexsbutchery.client.pose.PresentationProfile;
import com.selradex.alexsbutchery.config.ClientConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Presentation transforms for carcass items and carried carcasses, derived
 * from the same renderer as the placed block and one cached measurement per
 * pose, form and context.
 */
public final class CarcassPresentation {

    /**
     * Cache key. Left and right hands are measured separately because rotate mirrors their Y and Z
     * turns, and the pose key is built from the mob's shape as well as the subject.
     */
    private record Key(PoseKey pose, CarcassVisualState.Form form, String context, boolean left) {}

    /** Rendered model-space posture envelope. */
    public record Metrics(AABB visible, Vec3 grip, double contact) {
        /**
         * Largest of the box's X, Y and Z sizes; a 2 by 0.5 by 1 box has span 2.
         */
        public double span() {
            return Math.max(visible.m_82362_(), Math.max(visible.m_82376_(), visible.m_82385_()));
        }
    }

    /**
     * Access-ordered LinkedHashMap, so each read refreshes an entry and the least recently used
     * one is dropped once an insert pushes the size past 2048.
     */
    private static final Map<Key, Metrics> CACHE =
            new LinkedHashMap<Key, Metrics>(128, 0.75F, true) {
                @Override protected boolean removeEldestEntry(Map.Entry<Key, Metrics> entry) {
                    return size() > 2048;
                }
            };

    /**
     * Drops every measurement, so the next render of each view measures again.
     */
    static void clear() {
        CACHE.clear();
    }

    public static int cachedMetrics() {
        return CACHE.size();
    }

    /**
     * The envelope of the ground presentation, centred horizontally and
     * settled on its contact plane.
     */
    public static AABB groundEnvelope(CarcassVisualState visual) {
        CarcassScene.Subject subject = visual.subject();
        // Without a subject, returns a one-block box standing on the origin and centred on it
        // horizontally.
        if (subject == null) return new AABB(-0.5, 0, -0.5, 0.5, 1, 0.5);
        PresentationProfile tuning = tuning(subject, "ground");
        Metrics metrics = metrics(visual, subject, "ground", false);
        AABB source = metrics.visible();
        double scale = tuning.scale();
        // A profile's own positive maxSpan overrides the configured ground cap; a cap of zero or
        // below leaves the scale alone.
        double cap = tuning.maxSpan() > 0 ? tuning.maxSpan()
                : ClientConfig.GROUND_ITEM_MAX_SPAN.get();
        // Only ever shrinks: with scale 1, cap 1.5 and span 3 the scale becomes min(1, 1.5 / 3) =
        // 0.5. The 0.001 floor keeps a flat box from dividing by zero.
        if (cap > 0) scale = Math.min(scale, cap / Math.max(0.001, metrics.span()));

        Vec3 centre = source.m_82399_();
        Vec3 translation = tuning.offset();
        // X and Z are taken relative to the box centre and Y relative to the contact plane, then
        // scaled and offset, matching the ground branch of render where that centre and contact
        // form the pivot.
        return new AABB(
                (source.f_82288_ - centre.f_82479_) * scale + translation.f_82479_,
                (source.f_82289_ - metrics.contact()) * scale + translation.f_82480_,
                (source.f_82290_ - centre.f_82481_) * scale + translation.f_82481_,
                (source.f_82291_ - centre.f_82479_) * scale + translation.f_82479_,
                (source.f_82292_ - metrics.contact()) * scale + translation.f_82480_,
                (source.f_82293_ - centre.f_82481_) * scale + translation.f_82481_);
    }

    public static void renderItem(CarcassVisualState visual, ItemDisplayContext context,
            PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Modded contexts are reduced to a vanilla one first, so the switch below sees only known
        // constants.
        context = vanillaContext(context);
        String presentation = switch (context) {
            case GUI -> "gui";
            case GROUND -> "ground";
            case FIXED -> "fixed";
            case HEAD -> "head";
            case NONE -> "none";
            case FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND -> "first_person";
            case THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND -> "third_person";
            default -> "none";
        };
        boolean left = context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        // Popping in finally keeps the caller's pose stack balanced even when measuring throws.
        pose.m_85836_();
        try {
            // Moves to the centre of the item's unit cube; ground items drop a further quarter
            // block.
            pose.m_85837_(0.5, 0.5, 0.5);
            if (context == ItemDisplayContext.GROUND) pose.m_85837_(0, -0.25, 0);
            render(visual, presentation, left, pose, buffers, light, overlay);
        } finally {
            pose.m_85849_();
        }
    }

    /** Follows modded contexts' fallbacks to a vanilla one, at most 32 steps. */
    private static ItemDisplayContext vanillaContext(ItemDisplayContext context) {
        // The step limit ends a fallback chain that loops. A chain that still ends modded or null
        // yields NONE.
        int remaining = 32;
        while (context != null && context.isModded() && remaining-- > 0) {
            context = context.fallback();
        }
        return context == null || context.isModded() ? ItemDisplayContext.NONE : context;
    }

    public static void renderCarry(CarcassVisualState visual, boolean firstPerson,
            PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Carry views are never mirrored, so left is always false here.
        render(visual, firstPerson ? "carry_first_person" : "carry_third_person", false,
                pose, buffers, light, overlay);
    }

    /**
     * Renders the carcass at the model origin without any presentation
     * transform.
     */
    public static void renderNeutral(CarcassVisualState visual, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {
        CarcassScene.Subject subject = visual.subject();
        if (subject != null) draw(visual, subject, pose, buffers, light, overlay);
    }

    private static void draw(CarcassVisualState visual, CarcassScene.Subject subject,
            PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Every form is drawn facing south, the orientation the presentation rotations start from;
        // forms not listed draw nothing.
        switch (visual.form()) {
            case BODY -> CarcassScene.renderLying(subject, Direction.SOUTH, pose, buffers, light);
            // MOUNT shares the head renderer and is told apart only by the boolean argument.
            case HEAD, MOUNT -> CarcassScene.renderHead(subject.handle(), subject.def(),
                    subject.profile(), subject.mobData(), visual.form() == CarcassVisualState.Form.MOUNT,
                    Direction.SOUTH, pose, buffers, light, overlay);
            case RUG -> {
                // Rugs draw their block model with its facing forced to south, then draw the
                // separate head on top.
                Minecraft.m_91087_().m_91289_().m_110912_(
                        visual.state().m_61124_(RugBlock.FACING, Direction.SOUTH),
                        pose, buffers, light, overlay);
                CarcassScene.renderRugHead(subject.handle(), subject.profile(),
                        subject.mobData(), Direction.SOUTH, pose, buffers, light);
            }
            default -> {
            }
        }
    }

    public static Metrics metrics(CarcassVisualState visual, String contextName, boolean left) {
        CarcassScene.Subject subject = visual.subject();
        // Without a subject, falls back to a unit box with the grip at its centre and contact at
        // zero.
        if (subject == null) return new Metrics(new AABB(0, 0, 0, 1, 1, 1), new Vec3(.5, .5, .5), 0);
        return metrics(visual, subject, contextName, left);
    }

    private static Metrics metrics(CarcassVisualState visual, CarcassScene.Subject subject,
            String contextName, boolean left) {
        Key key = new Key(PoseKey.of(subject, subject.handle().shape(subject.mobData())),
                visual.form(), contextName, left);
        // A cache hit returns at once; the measuring draw below runs only on a miss.
        Metrics cached = CACHE.get(key);
        if (cached != null) return cached;

        // Measures by drawing with the view's own rotation into a Capture, so the box is in the
        // rotated frame that render later pivots and scales in. Full-bright light and zero overlay
        // are passed because only positions matter.
        Capture capture = new Capture();
        PoseStack pose = new PoseStack();
        rotate(contextName, left, tuning(subject, contextName), pose);
        draw(visual, subject, pose, capture, 0xf000f0, 0);

        AABB visible = capture.mesh.bounds();
        // Throws with the mob id when the box is non-finite or its average size is zero or less,
        // so no such box reaches the scale divisions or the cache.
        if (!finite(visible) || visible.m_82309_() <= 0) {
            throw new IllegalStateException("Empty/nonfinite presentation: " + subject.def().id());
        }
        // Averages the grip centres that captureGrip summed during the draw; with none recorded,
        // the grip is the box centre.
        Vec3 grip = capture.grips == 0 ? visible.m_82399_()
                : capture.grip.m_82490_(1.0 / capture.grips);
        double contact = 0;
        // Only the ground and none views rest on a surface, so only they get a contact height;
        // other views keep 0.
        if (contextName.equals("ground") || contextName.equals("none")) {
            contact = LyingPose.measure(buffers -> {
                PoseStack supportPose = new PoseStack();
                rotate(contextName, left, tuning(subject, contextName), supportPose);
                // Bodies measure against their dedicated lying support geometry, other forms
                // against their full draw, both under the same rotation as the main measurement.
                if (visual.form() == CarcassVisualState.Form.BODY) {
                    CarcassScene.renderLyingSupport(subject, Direction.SOUTH,
                            supportPose, buffers, 0xf000f0);
                } else {
                    draw(visual, subject, supportPose, buffers, 0xf000f0, 0);
                }
            }).floor();
        }
        Metrics result = new Metrics(visible, grip, contact);
        // Failures above throw before this put, so nothing is stored for them.
        CACHE.put(key, result);
        return result;
    }

    private static void render(CarcassVisualState visual, String contextName, boolean left,
            PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        CarcassScene.Subject subject = visual.subject();
        if (subject == null) return;
        PresentationProfile tuning = tuning(subject, contextName);
        Metrics metrics = metrics(visual, subject, contextName, left);
        AABB visible = metrics.visible();
        // The gui, fixed and head views fit the carcass into a set aperture centred on its box;
        // every other view scales by its tuning and pivots on a grip or contact point.
        boolean fixed = contextName.equals("gui") || contextName.equals("fixed")
                || contextName.equals("head");

        double scale;
        Vec3 worldPivot;
        if (fixed) {
            double aperture = contextName.equals("head") ? 0.90 : 0.88;
            double authored = contextName.equals("gui")
                    ? Math.max(visible.m_82362_(), visible.m_82376_()) : metrics.span();
            // Fits the chosen extent to the aperture, and tuning can shrink but never enlarge. A
            // gui box 2 wide and 1 tall with tuning scale 1.5 gets 0.88 / 2 × min(1, 1.5) = 0.44.
            // The GUI view ignores depth.
            scale = aperture / Math.max(0.001, authored)
                    * Math.min(1, tuning.scale());
            // A positive profile maxSpan can shrink the fitted scale further, measured against the
            // full span.
            if (tuning.maxSpan() > 0) {
                scale = Math.min(scale, tuning.maxSpan() / Math.max(0.001, metrics.span()));
            }
            worldPivot = visible.m_82399_();
        } else {
            // Hand and carry views draw at 65% of the tuned scale before any cap applies.
            double handScale = switch (contextName) {
                case "first_person", "third_person", "carry_first_person", "carry_third_person" -> 0.65;
                default -> 1;
            };
            scale = tuning.scale() * handScale;
            // Default span caps per view; a view with no listed default and no profile cap, such
            // as none, stays uncapped.
            double cap = tuning.maxSpan() > 0 ? tuning.maxSpan() : switch (contextName) {
                case "first_person" -> 2.4;
                case "third_person" -> 4.0;
                case "carry_first_person" -> 2.8;
                case "carry_third_person" -> 5.0;
                case "ground" -> ClientConfig.GROUND_ITEM_MAX_SPAN.get();
                default -> 0;
            };
            if (cap > 0) scale = Math.min(scale, cap / Math.max(0.001, metrics.span()));
            // Resting views pivot on the box's horizontal centre at the contact height, so the
            // carcass sits on the plane; held views pivot on the grip.
            worldPivot = contextName.equals("ground") || contextName.equals("none")
                    ? new Vec3(visible.m_82399_().f_82479_, metrics.contact(),
                    visible.m_82399_().f_82481_) : metrics.grip();
        }

        pose.m_85836_();
        try {
            Vec3 anchor = tuning.offset();
            // Fixed views ignore the profile offset; the others mirror its X for the left hand.
            if (!fixed) {
                pose.m_85837_(left ? -anchor.f_82479_ : anchor.f_82479_,
                        anchor.f_82480_, anchor.f_82481_);
            }
            // These apply to vertices in reverse order: rotate, move the pivot to the origin,
            // scale, then shift by the anchor. The rotation must be the same one used in metrics,
            // or the pivot would not line up with the drawn geometry.
            pose.m_85841_((float) scale, (float) scale, (float) scale);
            pose.m_85837_(-worldPivot.f_82479_, -worldPivot.f_82480_, -worldPivot.f_82481_);
            rotate(contextName, left, tuning, pose);
            draw(visual, subject, pose, buffers, light, overlay);
        } finally {
            pose.m_85849_();
        }
    }

    private static PresentationProfile tuning(CarcassScene.Subject subject, String contextName) {
        // Views missing from the mob's profile use PresentationProfile.DEFAULT.
        return subject.profile().presentation.getOrDefault(contextName, PresentationProfile.DEFAULT);
    }

    private static void rotate(String contextName, boolean left,
            PresentationProfile tuning, PoseStack pose) {
        // Applies a base turn per view, then the profile's X, Y and Z degrees. For the left hand,
        // Y and Z are negated to mirror the right, so first_person turns -35° about Y instead of
        // 35°.
        switch (contextName) {
            case "gui" -> {
                pose.m_252781_(Axis.f_252529_.m_252977_(30));
                pose.m_252781_(Axis.f_252436_.m_252977_(225));
            }
            case "first_person" -> pose.m_252781_(Axis.f_252436_.m_252977_(left ? -35 : 35));
            case "third_person" -> {
                pose.m_252781_(Axis.f_252529_.m_252977_(15));
                pose.m_252781_(Axis.f_252436_.m_252977_(left ? -90 : 90));
            }
            case "carry_first_person", "carry_third_person" ->
                    pose.m_252781_(Axis.f_252436_.m_252977_(90));
            case "fixed", "head", "none", "ground" -> {
            }
            // Unknown view names throw; every name that renderItem and renderCarry produce is
            // listed above.
            default -> throw new IllegalArgumentException("Unknown presentation " + contextName);
        }
        Vec3 angle = tuning.rotation();
        pose.m_252781_(Axis.f_252529_.m_252977_((float) angle.f_82479_));
        pose.m_252781_(Axis.f_252436_.m_252977_((float) (left ? -angle.f_82480_ : angle.f_82480_)));
        pose.m_252781_(Axis.f_252403_.m_252977_((float) (left ? -angle.f_82481_ : angle.f_82481_)));
    }

    /**
     * Bounds-collecting buffer source: every render type returns the same ModelBounds, so all
     * drawn geometry lands in one box. grip holds the sum of grip centres and grips holds their
     * count until metrics averages them.
     */
    private static final class Capture implements MultiBufferSource {
        final ModelBounds mesh = new ModelBounds();
        Vec3 grip = Vec3.f_82478_;
        int grips;

        @Override public VertexConsumer m_6299_(RenderType type) {
            return mesh;
        }
    }

    /**
     * Measures only the dedicated body grip, not the whole captured mesh.
     */
    static void captureGrip(CarcassModels.Shape shape, PoseStack pose,
            MultiBufferSource buffers) {
        // Acts only while measuring; any other buffer source returns immediately.
        if (!(buffers instanceof Capture capture)) return;

        // Prefer a visible, named body part with geometry; otherwise use the
        // visible part that holds the largest cube.
        AdvancedModelBox body = null;
        double bestSubstantialVolume = 0;
        // Named candidates are tried in this order, and the first visible one with cubes wins.
        for (String id : new String[] {"body", "chest", "torso", "mantle", "shell",
                "abdomen", "body1"}) {
            ModelParts.Part part = shape.parts().get(id);
            if (part != null && part.raw() instanceof AdvancedModelBox box
                    && visible(box) && !box.cubeList.isEmpty()) {
                body = box;
                break;
            }
        }
        if (body == null) {
            // The fallback keeps the visible part holding the single largest cube by absolute
            // volume; parts without cubes never win.
            for (ModelParts.Part part : shape.parts().values()) {
                if (part.raw() instanceof AdvancedModelBox box && visible(box)) {
                    for (TabulaModelRenderUtils.ModelBox cube : box.cubeList) {
                        double volume = Math.abs((cube.posX2 - cube.posX1)
                                * (cube.posY2 - cube.posY1)
                                * (cube.posZ2 - cube.posZ1));
                        if (volume > bestSubstantialVolume) {
                            bestSubstantialVolume = volume;
                            body = box;
                        }
                    }
                }
            }
        }
        // With no usable part, the grip stays unrecorded and metrics falls back to the box centre.
        if (body == null) return;

        // Combines the current pose with the part's own hierarchy transform, so the corners end up
        // in the same frame as the captured mesh.
        Matrix4f transform = new Matrix4f(pose.m_85850_().m_252922_())
                .mul(matrix(body).m_85850_().m_252922_());
        ModelBounds bounds = new ModelBounds();
        for (TabulaModelRenderUtils.ModelBox cube : body.cubeList) {
            // The corner index's low three bits pick min or max on X, Y and Z: corner 5 (binary
            // 101) is (posX2, posY1, posZ2).
            for (int corner = 0; corner < 8; corner++) {
                float x = (corner % 2 == 0) ? cube.posX1 : cube.posX2;
                float y = ((corner & 2) == 0) ? cube.posY1 : cube.posY2;
                float z = ((corner & 4) == 0) ? cube.posZ1 : cube.posZ2;
                // Cube coordinates are in sixteenths of a block, the model unit.
                Vector3f point = transform.transformPosition(new Vector3f(x / 16, y / 16, z / 16));
                bounds.m_5483_(point.x, point.y, point.z);
            }
        }
        // Adds this part's box centre to the running sum, which metrics later divides by grips.
        capture.grip = capture.grip.m_82549_(bounds.bounds().m_82399_());
        capture.grips++;
    }

    private static boolean visible(AdvancedModelBox box) {
        // A part counts as visible only if it and every ancestor have showModel set.
        for (AdvancedModelBox part = box; part != null; part = part.getParent()) {
            if (!part.showModel) return false;
        }
        return true;
    }

    private static PoseStack matrix(AdvancedModelBox box) {
        // Recurses to the root first, so each parent's transform is applied before the child's own
        // translate and rotate.
        PoseStack pose = box.getParent() == null ? new PoseStack() : matrix(box.getParent());
        AdvancedModelBox parent = box.getParent();
        // Where the parent does not scale its children, this multiplies by the inverse of the
        // parent's scale factors.
        if (parent != null && !parent.scaleChildren) {
            pose.m_85841_(1 / parent.scaleX, 1 / parent.scaleY, 1 / parent.scaleZ);
        }
        box.translateAndRotate(pose);
        return pose;
    }

    private static boolean finite(AABB b) {
        // All six bounds must be finite; NaN or an infinity fails the check.
        return Double.isFinite(b.f_82288_) && Double.isFinite(b.f_82289_)
                && Double.isFinite(b.f_82290_) && Double.isFinite(b.f_82291_)
                && Double.isFinite(b.f_82292_) && Double.isFinite(b.f_82293_);
    }

    private CarcassPresentation() {}
}
