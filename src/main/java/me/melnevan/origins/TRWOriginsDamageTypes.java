/*
 * Builds damage sources for three custom damage types in the "trw_origins" namespace, so damage
 * from these features carries its own type. Each factory resolves its key against the given
 * level's registry access at call time. The bootstrap hook adds no entries.
 */
package me.melnevan.origins;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public class TRWOriginsDamageTypes {
    /**
     * The key holds no data by itself. It names "trw_origins:loneliness" and is resolved against a
     * registry only inside a factory.
     */
    public static final ResourceKey<DamageType> LONELINESS_DAMAGE_TYPE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("trw_origins", "loneliness"));
    public static final ResourceKey<DamageType> HEALTH_TRANSFER_DAMAGE_TYPE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("trw_origins", "health_transfer"));
    public static final ResourceKey<DamageType> SHARED_DAMAGE_DAMAGE_TYPE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("trw_origins", "shared_damage"));

    /**
     * The body is empty, so the context passed in gets no registrations here.
     */
    public static void bootstrap(BootstapContext<DamageType> bootStrapContext) {
    }

    public static DamageSource createDamageSourceLoneliness(Level world) {
        // Each call looks the key up again in the level's registries and wraps the result in a new
        // DamageSource that is given only the type and no entity.
        return new DamageSource(world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(LONELINESS_DAMAGE_TYPE));
    }

    public static DamageSource createDamageSourceHealthTransfer(Level world) {
        return new DamageSource(world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(HEALTH_TRANSFER_DAMAGE_TYPE));
    }

    public static DamageSource createDamageSourceSharedDamage(Level world) {
        return new DamageSource(world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(SHARED_DAMAGE_DAMAGE_TYPE));
    }
}
