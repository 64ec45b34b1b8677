// Stand-in of Minecraft's MobEffects: glowing (f_19619_) and night vision (f_19611_).
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19619_ = new MobEffect();
    public static final MobEffect f_19611_ = new MobEffect();
}
