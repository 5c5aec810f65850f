/*
 * Links pairs of players as twins on a Forge server. A static in-memory map of partners is
 * mirrored into one saved-data object in the overworld, so pairs survive restarts. That map is
 * loaded at server start and again at each twin login. Event handlers act only for paired players:
 * they hold a player in purgatory while the partner is offline, share hunger and air, pass on part
 * of the damage taken, punish the survivor of a death and cut experience pickup when the twins are
 * apart. Public actions move position, health, an attribute or experience levels between twins,
 * and each leaves slowness and weakness on the caller. Attribute exchanges are permanent additive
 * modifiers whose UUIDs are saved per player and per attribute, so unpair and login can find and
 * remove them later.
 */
package me.melnevan.origins.twins;

import io.github.edwinmindcraft.origins.api.capabilities.IOriginContainer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import me.melnevan.origins.TRWOriginsDamageTypes;
import me.melnevan.origins.utils.CommandExecutor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "trw_origins")
public class TwinManager {
    /**
     * Holds every pair in both directions (A to B and B to A), so a lookup by either twin finds
     * the other. A null lookup means unpaired, and most handlers use that as their early exit.
     */
    private static final Map<UUID, UUID> twinPairs = new HashMap<>();
    /**
     * UUIDs registered by registerTwin at login and removed at logout; cleared when the server
     * stops.
     */
    private static final Set<UUID> twins = new HashSet<>();

    /**
     * Fixed order that cycleAttributeExchange steps through, wrapping from EXPERIENCE back to
     * ARMOR.
     */
    private static final List<TwinExchangeAttribute> dualExchangeAttributeQueue = List.of(
    		TwinExchangeAttribute.ARMOR,
    		TwinExchangeAttribute.ARMOR_TOUGHNESS,
    		TwinExchangeAttribute.HEALTH,
    		TwinExchangeAttribute.ATTACK_STRENGTH,
    		TwinExchangeAttribute.ATTACK_SPEED,
    		TwinExchangeAttribute.MOVEMENT_SPEED,
    		TwinExchangeAttribute.REACH,
    		TwinExchangeAttribute.EXPERIENCE
	);

    /**
     * Attribute each player has selected for dualExchange. There is no entry until the player
     * first cycles, and dualExchange does nothing until then. It is kept only in memory and
     * cleared when the server stops.
     */
    private static final Map<UUID, TwinExchangeAttribute> currentAttributeExchange = new HashMap<>();

    public static final ResourceLocation TWINS_ORIGIN = ResourceLocation.fromNamespaceAndPath("trw_origins", "twins");
    
    /**
     * Returns the element after current, wrapping at the end: EXPERIENCE sits at index 7, and 7 +
     * 1 equals the size 8, so ARMOR at index 0 follows. A value not in the list gives indexOf -1,
     * which also yields index 0.
     */
    private static TwinExchangeAttribute nextAttributeInCycle(TwinExchangeAttribute current) {
		int currentIndex = dualExchangeAttributeQueue.indexOf(current);
		if (currentIndex + 1 == dualExchangeAttributeQueue.size()) return dualExchangeAttributeQueue.get(0);
		return dualExchangeAttributeQueue.get(currentIndex + 1);
	}
    
    /**
     * Only paired players may cycle. The first call selects ARMOR and each later call advances one
     * step. The choice is shown in the action bar.
     */
    public static void cycleAttributeExchange(ServerPlayer player) {
    	if (getTwin(player.getUUID()) == null) return;
    	
		TwinExchangeAttribute next;

    	if (currentAttributeExchange.containsKey(player.getUUID())) {
            next = nextAttributeInCycle(currentAttributeExchange.get(player.getUUID()));
    	} else {
            next = dualExchangeAttributeQueue.get(0);
        }

        currentAttributeExchange.put(player.getUUID(), next);
        player.displayClientMessage(Component.literal("Current Exchange: " + next.getHumanReadable()), true);
    }

    // === Persistent Data Handling ===
    private static TwinData getSavedData(ServerPlayer player) {
        // Always reads the overworld's data storage under one fixed name, whatever dimension the
        // player is in, so every caller shares a single TwinData. computeIfAbsent loads it from
        // disk or creates an empty one.
        return player.serverLevel().getServer().overworld().getDataStorage().computeIfAbsent(
               TwinData::load,
               TwinData::new,
               "trw_twins_data"
        );
    }

    public static void registerTwin(ServerPlayer player) {
        twins.add(player.getUUID());
        // Also, load pairs from disk for this player
        TwinData data = getSavedData(player);
        // Merges every saved pair into memory, not just this player's, and overwrites any
        // in-memory entry that has the same key.
        twinPairs.putAll(data.pairs);
    }

    public static void unregisterTwin(ServerPlayer player) {
        twins.remove(player.getUUID());
    }

    /**
     * Removes the modifiers recorded for this player from the live attribute instances but leaves
     * the recorded ids in place; unpair deletes those afterwards. Entries whose exchange attribute
     * has no game Attribute are skipped.
     */
    private static void removeTwinModifiers(ServerPlayer player) {
        TwinData data = getSavedData(player);
        Map<TwinExchangeAttribute, UUID> playerMods = data.modifierIds.get(player.getUUID());
        if (playerMods != null) {
            for (Map.Entry<TwinExchangeAttribute, UUID> entry : playerMods.entrySet()) {
                TwinExchangeAttribute attr = entry.getKey();
                UUID modId = entry.getValue();
                Attribute mcAttr = attr.getAttribute();
                if (mcAttr != null) {
                    AttributeInstance inst = player.getAttribute(mcAttr);
                    if (inst != null) {
                        inst.removeModifier(modId);
                    }
                }
            }
        }
    }

    /**
     * Writes both directions to memory and to saved data, then marks the data dirty so it is
     * written at the next save.
     */
    public static void pair(ServerPlayer first, ServerPlayer second) {
        // Update in-memory map
        twinPairs.put(first.getUUID(), second.getUUID());
        twinPairs.put(second.getUUID(), first.getUUID());

        // Persist pairs
        TwinData data = getSavedData(first);
        data.pairs.put(first.getUUID(), second.getUUID());
        data.pairs.put(second.getUUID(), first.getUUID());
        data.setDirty();
    }

    public static void unpair(ServerPlayer player) {
        // Remove from in-memory
        UUID partner = twinPairs.remove(player.getUUID());
        if (partner != null) {
            twinPairs.remove(partner);
        }
        // Remove from persistent data
        TwinData data = getSavedData(player);
        UUID partnerId = data.pairs.remove(player.getUUID());
        if (partnerId != null) {
            data.pairs.remove(partnerId);
        }
        // Remove twin-specific modifiers
        removeTwinModifiers(player);
        ServerPlayer partnerPlayer = player.getServer().getPlayerList().getPlayer(partner);
        // Only an online partner can have its modifiers removed now.
        if (partnerPlayer != null) {
            removeTwinModifiers(partnerPlayer);
        }
        // Clear modifier IDs. An offline partner's ids stay, so its login can still remove them.
        data.modifierIds.remove(player.getUUID());
        if (partnerId != null && partnerPlayer != null) {
            data.modifierIds.remove(partnerId);
        }
        // Marks the data dirty so the removed pairs and modifier ids reach disk.
        data.setDirty();
    }

    public static UUID getTwin(UUID player) {
        return twinPairs.get(player);
    }

    /**
     * Returns null when the player has no online partner.
     */
    public static ServerPlayer getTwin(ServerPlayer player) {
        return player.getServer().getPlayerList().getPlayer(getTwin(player.getUUID()));
    }

    // === Tick & Sync Logic ===
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player per server tick, at the end of the tick only.
        if (event.phase != TickEvent.Phase.END || event.player.level().isClientSide) return;
        // Ensure isolation is enforced
        ServerPlayer player = (ServerPlayer) event.player;
        if (getTwin(player.getUUID()) == null) return;
        ServerPlayer twin = player.getServer().getPlayerList().getPlayer(getTwin(player.getUUID()));
        // While the partner is offline, the player is kept in purgatory and no syncing happens.
        // When the partner is found online again, the player is brought back out.
        if (twin == null) {
            if (!PurgatoryManager.isInPurgatory(player)) {
                PurgatoryManager.teleportToPurgatory(player);
            }
            return;
        } else if (PurgatoryManager.isInPurgatory(player)) {
            PurgatoryManager.teleportFromPurgatory(player);
        }
        // Sync pools every second
        if (player.tickCount % 20 == 0) {
            syncEssence(player, twin);
        }
    }

    private static void syncEssence(ServerPlayer first, ServerPlayer second) {
        // Sync hunger and saturation
        int avgFood = (first.getFoodData().getFoodLevel() + second.getFoodData().getFoodLevel()) / 2;
        float avgSat = (first.getFoodData().getSaturationLevel() + second.getFoodData().getSaturationLevel()) / 2f;

        first.getFoodData().setFoodLevel(avgFood);
        second.getFoodData().setFoodLevel(avgFood);

        first.getFoodData().setSaturation(avgSat);
        second.getFoodData().setSaturation(avgSat);

        // Sync air
        // Both twins take the lower air supply.
        int minAir = Math.min(first.getAirSupply(), second.getAirSupply());

        // Air runs out for both twins as soon as either one runs out.
        first.setAirSupply(minAir);
        second.setAirSupply(minAir);
    }

    // === Event Hooks ===
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
			if (getTwin(player.getUUID()) == null) return;
        	
            ServerPlayer twin = getTwin(player);
            // Damage from these three message ids is not passed on. Without the shared_damage
            // check, the hit on the twin would fire this event for the twin and bounce back and
            // forth. Health transfers and the loneliness hit also stay with one twin.
            if (twin != null &&
                    !event.getSource().getMsgId().equals("health_transfer") &&
                    !event.getSource().getMsgId().equals("loneliness") &&
                    !event.getSource().getMsgId().equals("shared_damage")) {
                // Passes on 60% of the amount the event reports: 10 damage gives the twin 6.
                float sharedDamage = event.getAmount() * 0.6f;
                twin.hurt(TRWOriginsDamageTypes.createDamageSourceSharedDamage(twin.level()), sharedDamage);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
			if (getTwin(player.getUUID()) == null) return;
        	
            ServerPlayer twin = getTwin(player);
            if (twin != null) {
            	// Deals 19 loneliness damage, which onLivingHurt does not share back. It then adds
            	// Weakness II and Slowness II for 600 ticks (30 seconds), since amplifier 1 is
            	// level II.
            	twin.hurt(TRWOriginsDamageTypes.createDamageSourceLoneliness(twin.level()), 19);

            	twin.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600, 1));
            	twin.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 600, 1));
            }
        }
    }

    @SubscribeEvent
    public static void onXpGain(PlayerXpEvent.PickupXp event) {
		ServerPlayer player = (ServerPlayer) event.getEntity();
		if (getTwin(player.getUUID()) == null) return;

		ServerPlayer twin = getTwin(player);
		// A squared distance above 100 means more than 10 blocks apart. The compound assignment
		// casts back to int, so an orb worth 7 becomes 5 (5.6 truncated).
		if (twin == null || player.distanceToSqr(twin) > 100) {
			event.getOrb().value *= 0.8;
		}

    }

    public static void teleportToTwin(ServerPlayer player) {
        ServerPlayer twin = getTwin(player);
        if (twin != null) {
            // Moves the player to the twin's level, position and facing, so it also crosses
            // dimensions. Soul strain applies only when a twin was online.
            player.teleportTo(twin.serverLevel(), twin.getX(), twin.getY(), twin.getZ(), twin.getYRot(), twin.getXRot());
            applySoulStrain(player);
        }
    }

    public static void lifeTransfer(ServerPlayer player) {
        ServerPlayer twin = getTwin(player);
        if (twin != null) {
            // Moves the twin's missing health, capped at the player's health minus 1. Example:
            // twin at 12/20 is missing 8, player at 5 gives min(8, 4) = 4 healed and 4 dealt as
            // health_transfer damage, which is not shared back.
            float missingHealth = twin.getMaxHealth() - twin.getHealth();
            float healthToTransfer = Math.min(missingHealth, player.getHealth() - 1);
            twin.heal(healthToTransfer);
            player.hurt(TRWOriginsDamageTypes.createDamageSourceHealthTransfer(player.level()), healthToTransfer);
        }
    }

    public static void dualExchange(ServerPlayer player) {
        ServerPlayer twin = getTwin(player);
        if (twin == null) return;

        TwinExchangeAttribute attr = currentAttributeExchange.get(player.getUUID());
        if (attr == null) return;

        // The share moved is a random fraction between 0.1 and 1 (exclusive) of the player's
        // current value.
        double rand = new Random().nextDouble(0.1, 1);

        // Experience levels are not a game attribute, so they are read and written through server
        // commands instead of modifiers.
        if (attr == TwinExchangeAttribute.EXPERIENCE) {
            // Drops the player's name, then strips all but digits, dot and minus from the first line
            // of command output, leaving a number to parse.
            String rgx = "[^0-9.-]+";

            String getCMD = attr.getCommand(true).replaceAll("__SELECTOR__", player.getName().getString());

            String cmdOut = CommandExecutor.executeCommand(player.getServer(), getCMD).get(0);

            // The name is removed before stripping because names can contain digits: a player
            // named "Alex2" with 30 levels would otherwise parse as 230 or worse.
            double plVal = Double.parseDouble(cmdOut.replace(player.getName().getString(), "").replaceAll(rgx, ""));
            double toApply = plVal * rand;

            // Example: 30 levels and rand 0.5 gives toApply 15, so the player keeps round(30 - 15)
            // = 15.
            int plNew = (int) Math.round(plVal - toApply);


            player.displayClientMessage(Component.literal(
            		"Transfering " + Math.round(toApply) + " of " + attr.getHumanReadable() + " levels to " + twin.getName().getString() + "..."
            ), true);

            twin.displayClientMessage(Component.literal(
            		"You have recieved " + Math.round(toApply) + " of " + attr.getHumanReadable() + " levels from " + player.getName().getString()
            ), true);

            cmdOut = CommandExecutor.executeCommand(twin.getServer(), attr.getCommand(true).replaceAll("__SELECTOR__", twin.getName().getString())).get(0);
            // The twin's value is parsed with Integer.parseInt, so this output must reduce to a
            // whole number, unlike the player's Double parse.
            int twinOld = Integer.parseInt(cmdOut.replace(twin.getName().getString(), "").replaceAll(rgx, ""));

            // Continuing the example, a twin with 10 levels is set to round(10 + 15) = 25.
            int twinNew = (int) Math.round(twinOld + toApply);

            String plSetCMD = attr.getCommand(false).replaceAll("__SELECTOR__", player.getName().getString());
            String twinSetCMD = attr.getCommand(false).replaceAll("__SELECTOR__", twin.getName().getString());

            // The __TO_SET__ placeholder in the setting command is filled with the new level for
            // each twin.
            CommandExecutor.executeCommand(player.getServer(), plSetCMD.replaceAll("__TO_SET__", String.valueOf(plNew)));
            CommandExecutor.executeCommand(twin.getServer(), twinSetCMD.replaceAll("__TO_SET__", String.valueOf(twinNew)));

            applySoulStrain(player);
            return;
        }

        Attribute mcAttr = attr.getAttribute();
        if (mcAttr == null) return;
        AttributeInstance plInst = player.getAttribute(mcAttr);
        if (plInst == null) return;

        // getValue is the total after all modifiers, including any earlier exchange modifier, so
        // repeated exchanges move a share of the current total.
        double plVal = plInst.getValue();
        double toApply = plVal * rand;
        player.displayClientMessage(Component.literal(
        		"Transfering " + String.format("%.2f", toApply) + " of " + attr.getHumanReadable() + " to " + twin.getName().getString() + "..."
        ), true);

        twin.displayClientMessage(Component.literal(
        		"You have recieved " + String.format("%.2f", toApply) + " of " + attr.getHumanReadable() + " from " + player.getName().getString()
        ), true);

        TwinData data = getSavedData(player);
        // Ids are created once per player and attribute and then persisted. Each later exchange
        // replaces that one modifier instead of stacking new ones, and removeTwinModifiers can
        // find it after a restart.
        UUID plModId = data.getOrCreateModifierId(player.getUUID(), attr);
        UUID twinModId = data.getOrCreateModifierId(twin.getUUID(), attr);

        transferAttribute(player, twin, mcAttr, plModId, twinModId, toApply);
        applySoulStrain(player);
    }

    /**
     * Accumulates the transfer into one additive modifier on each side. Example: modifiers of -2
     * and +2 with amount 3 become -5 and +5. The old modifier is removed first because adding a
     * modifier whose UUID is already on the instance fails.
     */
    private static void transferAttribute(ServerPlayer from, ServerPlayer to, Attribute attr, UUID fromModId, UUID toModId, double amount) {
        AttributeInstance fromInst = from.getAttribute(attr);
        AttributeInstance toInst = to.getAttribute(attr);
        if (fromInst != null && toInst != null) {
            // Capture current modifier values
            double currentFrom = fromInst.getModifier(fromModId) != null ?
                    fromInst.getModifier(fromModId).getAmount() : 0;
            double currentTo = toInst.getModifier(toModId) != null ?
                    toInst.getModifier(toModId).getAmount() : 0;
            // Remove old modifiers
            fromInst.removeModifier(fromModId);
            toInst.removeModifier(toModId);
            // Apply new modifiers
            fromInst.addPermanentModifier(new AttributeModifier(
                    fromModId, "Twin Exchange", currentFrom - amount, AttributeModifier.Operation.ADDITION
            ));
            toInst.addPermanentModifier(new AttributeModifier(
                    toModId, "Twin Exchange", currentTo + amount, AttributeModifier.Operation.ADDITION
            ));
        }
    }

    private static void applySoulStrain(ServerPlayer player) {
    	player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 0));
    	player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0));
    }

    // Persistent data for twins
    public static class TwinData extends SavedData {
        /**
         * Same two-way layout as the in-memory map, so lookups by either twin work after loading.
         */
        public final Map<UUID, UUID> pairs = new HashMap<>();
        /**
         * Per player, the UUID of the exchange modifier for each attribute it has ever exchanged.
         */
        public final Map<UUID, Map<TwinExchangeAttribute, UUID>> modifierIds = new HashMap<>();

        public static TwinData load(CompoundTag tag) {
            TwinData data = new TwinData();
            // Load pairs
            ListTag list = tag.getList("Pairs", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.getCompound(i);
                UUID firstId = entry.getUUID("p1");
                UUID secondId = entry.getUUID("p2");
                data.pairs.put(firstId, secondId);
                data.pairs.put(secondId, firstId);
            }
            // Load modifier IDs
            if (tag.contains("Modifiers", 9)) { // 9 = ListTag
                ListTag modContainerList = tag.getList("Modifiers", 10); // 10 = CompoundTag
                for (int i = 0; i < modContainerList.size(); i++) {
                    CompoundTag playerEntry = modContainerList.getCompound(i);
                    UUID playerUUID = playerEntry.getUUID("Player");
                    Map<TwinExchangeAttribute, UUID> mods = new HashMap<>();
                    ListTag modsList = playerEntry.getList("Mods", 10);
                    for (int j = 0; j < modsList.size(); j++) {
                        CompoundTag modEntry = modsList.getCompound(j);
                        try {
                            // valueOf throws for an attribute name that is not a known constant,
                            // and only that entry is skipped.
                            TwinExchangeAttribute attr = TwinExchangeAttribute.valueOf(modEntry.getString("Attr"));
                            UUID modUUID = modEntry.getUUID("UUID");
                            mods.put(attr, modUUID);
                        } catch (IllegalArgumentException ignored) {}
                    }
                    data.modifierIds.put(playerUUID, mods);
                }
            }
            return data;
        }

        @Override
        public @NotNull CompoundTag save(CompoundTag tag) {
            ListTag list = new ListTag();
            // Each pair is stored in both directions, so processed makes sure it is written once:
            // {A to B, B to A} becomes a single p1=A, p2=B tag, and load restores both directions.
            Set<UUID> processed = new HashSet<>();

            for (Map.Entry<UUID, UUID> entry : pairs.entrySet()) {
                if (!processed.contains(entry.getKey())) {
                    CompoundTag pairTag = new CompoundTag();
                    pairTag.putUUID("p1", entry.getKey());
                    pairTag.putUUID("p2", entry.getValue());
                    list.add(pairTag);
                    processed.add(entry.getKey());
                    processed.add(entry.getValue());
                }
            }
            tag.put("Pairs", list);
            // Save modifier IDs
            ListTag modContainerList = new ListTag();
            for (Map.Entry<UUID, Map<TwinExchangeAttribute, UUID>> playerEntry : modifierIds.entrySet()) {
                CompoundTag playerTag = new CompoundTag();
                playerTag.putUUID("Player", playerEntry.getKey());
                ListTag modsList = new ListTag();
                for (Map.Entry<TwinExchangeAttribute, UUID> modEntry : playerEntry.getValue().entrySet()) {
                    CompoundTag modTag = new CompoundTag();
                    modTag.putString("Attr", modEntry.getKey().name());
                    modTag.putUUID("UUID", modEntry.getValue());
                    modsList.add(modTag);
                }
                playerTag.put("Mods", modsList);
                modContainerList.add(playerTag);
            }
            tag.put("Modifiers", modContainerList);
            return tag;
        }

        public UUID getOrCreateModifierId(UUID player, TwinExchangeAttribute attr) {
            // A new random id is made and the data marked dirty only the first time a player and
            // attribute meet. Later calls return the same id.
            Map<TwinExchangeAttribute, UUID> playerMods = modifierIds.computeIfAbsent(player, k -> new HashMap<>());
            UUID id = playerMods.get(attr);
            if (id == null) {
                id = UUID.randomUUID();
                playerMods.put(attr, id);
                setDirty();
            }
            return id;
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            checkAndRegisterTwin(player);
        }
    }

    private static void checkAndRegisterTwin(ServerPlayer player) {
        try {
            var originCap = IOriginContainer.get(player);
            // The player counts as a twin if any origin layer holds the twins origin. Registering
            // pulls saved pairs into memory before the partner check, so the check sees persisted
            // pairs.
            originCap.ifPresent(container -> {
                boolean hasOrigin = container.getOrigins().values().stream()
                        .anyMatch(o -> o.location().toString().equals(TWINS_ORIGIN.toString()));
                if (hasOrigin) {
                    registerTwin(player);
                    // A twin without a partner keeps no exchange modifiers
                    if (getTwin(player.getUUID()) == null) {
                        removeTwinModifiers(player);
                    }
                } else {
                    // Clear all twin-specific modifiers if no longer a twin
                    removeTwinModifiers(player);
                }
            });
        } catch (NoClassDefFoundError e) {
            // Origins API not present, safely ignore
        }
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Pre-load all pairs
        TwinData data = event.getServer().overworld().getDataStorage().computeIfAbsent(
                TwinData::load, TwinData::new, "trw_twins_data"
        );
        twinPairs.putAll(data.pairs);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clear in-memory data
        twinPairs.clear();
        twins.clear();
        currentAttributeExchange.clear();
    }

    // Forget the twin registration on logout
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the twins set is updated. The pair and the exchange selection stay in memory, which
        // is what lets the partner's tick send them to purgatory.
        unregisterTwin((ServerPlayer) event.getEntity());
    }
}
