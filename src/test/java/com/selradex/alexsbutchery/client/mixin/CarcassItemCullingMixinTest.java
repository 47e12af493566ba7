/*
 * Tests the mixin's culling handler without a running mixin framework. woven() rewrites the
 * mixin's class bytes with ASM so that the class extends ItemEntityRenderer and its constructor
 * forwards the context. The rewritten class is then loaded in a child class loader. The test
 * builds a frustum whose box misses both item entities, then calls the private handler by
 * reflection once for a carcass and once for stone at the same spot. The carcass's callback
 * carries true, and the stone's is left uncancelled.
 */
package com.selradex.alexsbutchery.client.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selradex.alexsbutchery.AlexsButchery;

import java.io.InputStream;
import java.lang.reflect.Method;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Job 17: a carcass on the ground is culled by what is drawn of it, not by its item entity's box. */
class CarcassItemCullingMixinTest {
    @Test
    void aCarcassItemIsKeptWhileItsDrawnCarcassReachesIntoView() throws Exception {
        Main host = Main.start();
        // The camera at the origin looks down -z through a view two blocks wide; the items lie beside it.
        Frustum frustum = new Frustum(new Matrix4f(), new Matrix4f().ortho(-1, 1, -1, 1, 0.05F, 100));
        ItemEntity carcass = new ItemEntity(host.level(), 1.5, 0, -5, new ItemStack(
                BuiltInRegistries.f_257033_.m_7745_(AlexsButchery.id("grizzly_bear_carcass"))));
        // Stone at the same position is the control: same box, but not a carcass.
        ItemEntity stone = new ItemEntity(host.level(), 1.5, 0, -5, new ItemStack(Items.f_42594_));
        assertFalse(frustum.m_113029_(carcass.m_20191_()));

        // The item entity renderer's shouldRender as the mixin weaves it: its handler first.
        Class<?> woven = woven();
        // The instance only gives the handler a renderer as its receiver. The context it is built
        // with is a bare one.
        Object renderer = woven.getConstructor(EntityRendererProvider.Context.class)
                .newInstance(new EntityRendererProvider.Context());
        Method handler = woven.getDeclaredMethod("alexsbutchery$itemEnvelope", Entity.class, Frustum.class,
                double.class, double.class, double.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        // The true argument makes the callback cancellable, so the handler is able to set a return
        // value on it.
        CallbackInfoReturnable<Boolean> kept = new CallbackInfoReturnable<>("shouldRender", true);
        handler.invoke(renderer, carcass, frustum, 0, 0, 0, kept);
        // A true return value means the handler kept the carcass even though its entity box is out
        // of view.
        assertTrue(kept.getReturnValue());
        CallbackInfoReturnable<Boolean> plain = new CallbackInfoReturnable<>("shouldRender", true);
        handler.invoke(renderer, stone, frustum, 0, 0, 0, plain);
        // Not cancelled means the handler left the stone to the renderer's normal check.
        assertFalse(plain.isCancelled());
    }

    /** The mixin class with the renderer it targets as its superclass, so its handler runs with that renderer. */
    private static Class<?> woven() throws Exception {
        String target = Type.getInternalName(ItemEntityRenderer.class);
        String constructor = Type.getMethodDescriptor(Type.VOID_TYPE, Type.getType(EntityRendererProvider.Context.class));
        // COMPUTE_MAXS lets ASM recompute stack and local sizes. The rewritten constructor pushes
        // an extra argument, so the sizes in the input bytes would be too small.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        try (InputStream in = CarcassItemCullingMixin.class.getResourceAsStream("CarcassItemCullingMixin.class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                @Override
                public void visit(int version, int access, String name, String signature, String superName,
                        String[] interfaces) {
                    // The superclass becomes the renderer, and any abstract flag is cleared,
                    // because newInstance throws on an abstract class.
                    super.visit(version, access & ~Opcodes.ACC_ABSTRACT, name, signature, target, interfaces);
                }

                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
                        String[] exceptions) {
                    // Every method other than the constructor is copied unchanged, including the
                    // handler.
                    if (!name.equals("<init>")) {
                        return super.visitMethod(access, name, descriptor, signature, exceptions);
                    }
                    // The mixin's own constructor calls Object's; the woven one hands the context to the renderer's.
                    return new MethodVisitor(Opcodes.ASM9, super.visitMethod(Opcodes.ACC_PUBLIC, name, constructor,
                            null, null)) {
                        @Override
                        public void visitMethodInsn(int opcode, String owner, String method, String desc, boolean itf) {
                            // javac's own aload of this stays in place, so loading slot 1 puts the
                            // context after it. The call then goes to the renderer's constructor
                            // with the (Context)V descriptor. Every method call inside the
                            // constructor is rewritten this way, so this relies on the constructor
                            // holding only its super call.
                            super.visitVarInsn(Opcodes.ALOAD, 1);
                            super.visitMethodInsn(opcode, target, method, constructor, false);
                        }
                    };
                }
            }, 0);
        }
        byte[] bytes = writer.toByteArray();
        // The defined class takes the mixin's own name. loadClass finds it already defined in this
        // loader, so it never delegates to the parent, which would hand back the unwoven mixin.
        return new ClassLoader(CarcassItemCullingMixinTest.class.getClassLoader()) {
            {
                defineClass(CarcassItemCullingMixin.class.getName(), bytes, 0, bytes.length);
            }
        }.loadClass(CarcassItemCullingMixin.class.getName());
    }
}
