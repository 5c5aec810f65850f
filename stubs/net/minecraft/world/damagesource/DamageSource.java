// Stand-in for the Minecraft host: a source of damage.
package net.minecraft.world.damagesource;

public record DamageSource(DamageType type) {
    public String getMsgId() {
        return type.msgId();
    }
}
