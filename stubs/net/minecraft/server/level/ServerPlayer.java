// Stand-in for the Minecraft host: a player on the server, which also receives its own commands' messages.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import standin.Launcher;

public class ServerPlayer extends Entity implements CommandSource {
    private final String name;
    private final UUID uuid;
    public ServerLevel level;
    public double x, y = 64, z;
    public float yRot, xRot, health = 20;
    public int tickCount, permissionLevel, experienceLevel, experiencePoints;
    private int air = 300;
    public boolean invulnerable;
    private final FoodData foodData = new FoodData();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    public final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public final Set<String> tags = new TreeSet<>();
    public final Map<ResourceLocation, ResourceKey<?>> origins = new HashMap<>();
    private final CompoundTag persistentData = new CompoundTag();

    public ServerPlayer(String name) {
        this.name = name;
        // The UUID comes from the name's bytes alone, unlike Minecraft, which takes it from the
        // account, or offline from "OfflinePlayer:" plus the name.
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes());
        Attributes.ALL.values().forEach(attribute -> attributes.put(attribute, new AttributeInstance(attribute)));
    }

    public UUID getUUID() {
        return uuid;
    }

    public UUID m_20148_() {
        return getUUID();
    }

    public Component getName() {
        return Component.literal(name);
    }

    public String m_6302_() {
        return name;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public MinecraftServer m_20194_() {
        return getServer();
    }

    public ServerLevel level() {
        return level;
    }

    public ServerLevel m_9236_() {
        return level();
    }

    public ServerLevel serverLevel() {
        return level;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public int getAirSupply() {
        return air;
    }

    public void setAirSupply(int air) {
        this.air = air;
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.f_22276_).getValue();
    }

    public float getHealth() {
        return health = Math.min(health, getMaxHealth());
    }

    public void heal(float amount) {
        health = Math.min(getHealth() + amount, getMaxHealth());
    }

    /**
     * Unlike Minecraft, damage here skips armor and invulnerability ticks, and listeners can
     * neither change nor cancel it. A lethal hit posts the death event and refills health rather
     * than killing the player.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (invulnerable || getHealth() <= 0) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        Launcher.FORGE.post(event);
        health = getHealth() - event.getAmount();
        if (health <= 0) {
            Launcher.FORGE.post(new LivingDeathEvent(this));
            health = getMaxHealth();
        }
        return true;
    }

    public void giveExperiencePoints(int points) {
        experiencePoints += points;
        for (int needed; experiencePoints >= (needed = experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9
                : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2); experienceLevel++) {
            experiencePoints -= needed;
        }
    }

    public void addEffect(MobEffectInstance effect) {
        // An effect of the same kind is replaced outright, where Minecraft keeps the higher
        // amplifier and the longer duration.
        effects.put(effect.effect(), effect);
    }

    public double distanceToSqr(ServerPlayer other) {
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        teleportTo(level, x, y, z, yRot, xRot);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float m_146908_() {
        return getYRot();
    }

    public float getXRot() {
        return xRot;
    }

    public float m_146909_() {
        return getXRot();
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos m_8961_() {
        return null;
    }

    public ResourceKey<Level> m_8963_() {
        return MinecraftServer.OVERWORLD;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public boolean m_20049_(String tag) {
        return tags.add(tag);
    }

    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Prints to the console instead of sending the message to the player's client.
        Launcher.out.println("[" + name + (actionBar ? " actionbar] " : "] ") + message.getString());
    }

    @Override
    public void m_213846_(Component component) {
        displayClientMessage(component, false);
    }
}
